// Stand-in for the Mapbox Maps SDK's CameraUpdate: a camera move, described for the log.
package com.mapbox.mapboxsdk.camera;

public class CameraUpdate {

    private final String description;

    CameraUpdate(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
