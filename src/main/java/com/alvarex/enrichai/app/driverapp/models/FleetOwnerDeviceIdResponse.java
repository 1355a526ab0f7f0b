/*
 * Serializable, Gson-mapped wrapper around a single fleet_owner_device_id string.
 */
package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FleetOwnerDeviceIdResponse implements Serializable{

    @SerializedName("fleet_owner_device_id")
    private String fleetOwnerDeviceId;

    /**
     * The only constructor sets the id directly; the setter can replace it later.
     */
    public FleetOwnerDeviceIdResponse(String fleetOwnerDeviceId) {
        this.fleetOwnerDeviceId = fleetOwnerDeviceId;
    }

    public String getFleetOwnerDeviceId() {
        return fleetOwnerDeviceId;
    }

    public void setFleetOwnerDeviceId(String fleetOwnerDeviceId) {
        this.fleetOwnerDeviceId = fleetOwnerDeviceId;
    }

    @Override
    public String toString() {
        return "FleetOwnerDeviceIdResponse{" +
                "fleetOwnerDeviceId='" + fleetOwnerDeviceId + '\'' +
                '}';
    }
}
