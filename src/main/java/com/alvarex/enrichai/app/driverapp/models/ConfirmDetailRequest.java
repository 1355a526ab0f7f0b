/*
 * Gson-mapped request body carrying a trip id, loaded weight, driver id and route id under
 * snake_case JSON keys. It is Serializable, so it can go into an Intent or Bundle as a
 * Serializable extra.
 */
package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfirmDetailRequest implements Serializable{

    /**
     * The SerializedName strings are the JSON keys. Renaming the Java fields leaves the JSON
     * unchanged, but editing these strings changes it.
     */
    @SerializedName("trip_id")
    private Integer tripId;

    /**
     * All fields are boxed, so unset ones stay null, and by default Gson leaves null fields out of
     * the serialized JSON.
     */
    @SerializedName("loaded_weight")
    private Double loadedWeight;

    @SerializedName("driver_id")
    private Integer driverId;

    @SerializedName("route_id")
    private Integer routeId;

    public Integer getTripId() {
        return tripId;
    }

    public void setTripId(Integer tripId) {
        this.tripId = tripId;
    }

    public Double getLoadedWeight() {
        return loadedWeight;
    }

    public void setLoadedWeight(Double loadedWeight) {
        this.loadedWeight = loadedWeight;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public Integer getRouteId() {
        return routeId;
    }

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }

    /**
     * Prints every field; unset ones appear as null.
     */
    @Override
    public String toString() {
        return "ConfirmDetailRequest{" +
                "tripId=" + tripId +
                ", loadedWeight=" + loadedWeight +
                ", driverId=" + driverId +
                ", routeId=" + routeId +
                '}';
    }
}
