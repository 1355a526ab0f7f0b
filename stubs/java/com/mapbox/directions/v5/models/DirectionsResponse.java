// Stand-in for the Mapbox directions models' DirectionsResponse (com.mapbox.directions.v5): the
// answer of a directions request, read by AutoValue_DirectionsResponse's Gson adapter.
package com.mapbox.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.List;

public abstract class DirectionsResponse {

    public abstract String code();

    public abstract String message();

    public abstract List<DirectionsWaypoint> waypoints();

    public abstract List<DirectionsRoute> routes();

    public abstract String uuid();

    public static TypeAdapter<DirectionsResponse> typeAdapter(Gson gson) {
        return new AutoValue_DirectionsResponse.GsonTypeAdapter(gson);
    }
}
