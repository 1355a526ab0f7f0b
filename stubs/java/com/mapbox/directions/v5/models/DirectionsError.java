// Stand-in for the Mapbox directions models' DirectionsError (com.mapbox.directions.v5): an error
// answer, read by AutoValue_DirectionsError's Gson adapter.
package com.mapbox.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class DirectionsError {

    public abstract String code();

    public abstract String message();

    public static TypeAdapter<DirectionsError> typeAdapter(Gson gson) {
        return new AutoValue_DirectionsError.GsonTypeAdapter(gson);
    }
}
