/*
 * Holds the delivery site's coordinates as Gson reads them. Because the fields are boxed Doubles,
 * a coordinate missing from the reply stays null rather than 0.
 */
package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Position of the delivery site, nested under delivery_site_location in TripDetails.
 */
@SuppressWarnings("serial")
public class DeliverySiteLocation implements Serializable {

    @SerializedName("lat")
    private Double lat;

    @SerializedName("lon")
    private Double lon;

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    @Override
    public String toString() {
        return "DeliverySiteLocation{" +
                "lat=" + lat +
                ", lon=" + lon +
                '}';
    }
}
