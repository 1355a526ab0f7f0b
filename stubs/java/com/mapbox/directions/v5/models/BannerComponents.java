// Stand-in for the Mapbox directions models' BannerComponents (com.mapbox.directions.v5): one part
// of a banner's text, read by AutoValue_BannerComponents's Gson adapter.
package com.mapbox.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class BannerComponents {

    public abstract String text();

    public static TypeAdapter<BannerComponents> typeAdapter(Gson gson) {
        return new AutoValue_BannerComponents.GsonTypeAdapter(gson);
    }
}
