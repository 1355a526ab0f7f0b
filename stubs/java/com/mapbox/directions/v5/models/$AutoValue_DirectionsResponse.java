// Stand-in for the generated base of AutoValue_DirectionsResponse (Mapbox directions models): the
// fields behind DirectionsResponse's accessors.
package com.mapbox.directions.v5.models;

import java.util.List;

/**
 * Unlike an AutoValue-generated class, this stub overrides neither equals nor hashCode, so
 * responses compare by identity, not by their values.
 */
abstract class $AutoValue_DirectionsResponse extends DirectionsResponse {

    private final String code;
    private final String message;
    private final List<DirectionsWaypoint> waypoints;
    private final List<DirectionsRoute> routes;
    private final String uuid;

    $AutoValue_DirectionsResponse(String code, String message, List<DirectionsWaypoint> waypoints,
                                  List<DirectionsRoute> routes, String uuid) {
        this.code = code;
        this.message = message;
        this.waypoints = waypoints;
        this.routes = routes;
        this.uuid = uuid;
    }

    @Override
    public String code() {
        return code;
    }

    @Override
    public String message() {
        return message;
    }

    @Override
    public List<DirectionsWaypoint> waypoints() {
        return waypoints;
    }

    @Override
    public List<DirectionsRoute> routes() {
        return routes;
    }

    @Override
    public String uuid() {
        return uuid;
    }

    @Override
    public String toString() {
        return "DirectionsResponse{code=" + code + ", message=" + message + ", waypoints=" + waypoints
                + ", routes=" + routes + ", uuid=" + uuid + "}";
    }
}
