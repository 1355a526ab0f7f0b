/*
 * Holds the single status string that Gson reads from the JSON key status; toString is its only
 * accessor.
 */
package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TrackingResponse implements Serializable {

    @SerializedName("status")
    private String status;

    @Override
    public String toString() {
        return "TrackingResponse{" +
                "status='" + status + '\'' +
                '}';
    }
}
