package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One crusher site of the trip, listed under crusher_sites in LocationIdentifier. It is
 * Serializable so it can travel as the "crusherSite" extra.
 */
@SuppressWarnings("serial")
public class CrusherSite implements Serializable {

    @SerializedName("crusher_site_name")
    private String crusherSiteName;

    @SerializedName("lat")
    private Double lat;

    @SerializedName("lon")
    private Double lon;

    public String getCrusherSiteName() {
        return crusherSiteName;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    @Override
    public String toString() {
        return "CrusherSite{" +
                "crusherSiteName='" + crusherSiteName + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                '}';
    }
}
