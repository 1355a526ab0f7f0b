// Stand-in for the Mapbox directions models' BannerInstructions (com.mapbox.directions.v5): the
// texts shown ahead of a manoeuvre, read by AutoValue_BannerInstructions's Gson adapter.
package com.mapbox.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class BannerInstructions {

    public abstract double distanceAlongGeometry();

    public abstract BannerText primary();

    public abstract BannerText secondary();

    public abstract String turnIcon();

    public static TypeAdapter<BannerInstructions> typeAdapter(Gson gson) {
        return new AutoValue_BannerInstructions.GsonTypeAdapter(gson);
    }
}
