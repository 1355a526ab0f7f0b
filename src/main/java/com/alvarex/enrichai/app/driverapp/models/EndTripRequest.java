/*
 * Gson-mapped request body closing a trip, with the trip id, unloaded weight and a receipt URL. It
 * is Serializable for use as an extra.
 */
package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EndTripRequest implements Serializable {

    @SerializedName("trip_id")
    private Integer tripId;

    /**
     * The JSON keys are the annotation strings exactly as written, such as unloaded_weight for
     * unloadWeight and the spelling reciept_url, so editing them changes the JSON sent.
     */
    @SerializedName("unloaded_weight")
    private Double unloadWeight;

    @SerializedName("reciept_url")
    private String recieptUrl;

    public Integer getTripId() {
        return tripId;
    }

    public void setTripId(Integer tripId) {
        this.tripId = tripId;
    }

    public Double getUnloadWeight() {
        return unloadWeight;
    }

    public void setUnloadWeight(Double unloadWeight) {
        this.unloadWeight = unloadWeight;
    }

    public String getRecieptUrl() {
        return recieptUrl;
    }

    public void setRecieptUrl(String recieptUrl) {
        this.recieptUrl = recieptUrl;
    }

    @Override
    public String toString() {
        return "EndTripRequest{" +
                "tripId=" + tripId +
                ", unloadWeight=" + unloadWeight +
                ", recieptUrl='" + recieptUrl + '\'' +
                '}';
    }
}
