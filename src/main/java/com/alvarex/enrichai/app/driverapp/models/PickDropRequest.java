package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request body of the location-identifier call: the vehicle whose current trip is asked for.
 */
@SuppressWarnings("serial")
public class PickDropRequest implements Serializable {

    @SerializedName("vehicle_id")
    private Integer vehicleId;

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }
}
