// Stand-in for the Mapbox directions models' BannerText (com.mapbox.directions.v5): a banner's text
// and its parts, read by AutoValue_BannerText's Gson adapter.
package com.mapbox.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.List;

public abstract class BannerText {

    public abstract String text();

    public abstract List<BannerComponents> components();

    public static TypeAdapter<BannerText> typeAdapter(Gson gson) {
        return new AutoValue_BannerText.GsonTypeAdapter(gson);
    }
}
