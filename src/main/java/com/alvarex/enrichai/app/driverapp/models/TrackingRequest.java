package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request body of the tracking call: one position of the truck. Unset fields stay null and Gson
 * leaves them out.
 */
@SuppressWarnings("serial")
public class TrackingRequest implements Serializable {

    @SerializedName("vehicle_id")
    private Integer vehicleId;

    @SerializedName("trip_id")
    private Integer tripId;

    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setTripId(Integer tripId) {
        this.tripId = tripId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
