package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a trip's route_info, kept as received and passed on with the trip.
 */
@SuppressWarnings("serial")
public class RouteInfo implements Serializable {

    @SerializedName("route_id")
    private Integer routeId;

    @SerializedName("route_name")
    private String routeName;

    @SerializedName("distance")
    private Double distance;

    @Override
    public String toString() {
        return "RouteInfo{" +
                "routeId=" + routeId +
                ", routeName='" + routeName + '\'' +
                ", distance=" + distance +
                '}';
    }
}
