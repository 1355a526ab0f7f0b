// Stand-in for the Mapbox directions models' DirectionsRoute (com.mapbox.directions.v5): one route
// of a directions answer, read field by field by Gson.
package com.mapbox.directions.v5.models;

public class DirectionsRoute {

    private Double distance;
    private Double duration;
    private String geometry;

    /**
     * Metres.
     */
    public Double distance() {
        return distance;
    }

    /**
     * Seconds.
     */
    public Double duration() {
        return duration;
    }

    /**
     * The encoded polyline of the route.
     */
    public String geometry() {
        return geometry;
    }

    @Override
    public String toString() {
        return "DirectionsRoute{distance=" + distance + ", duration=" + duration + ", geometry=" + geometry + "}";
    }
}
