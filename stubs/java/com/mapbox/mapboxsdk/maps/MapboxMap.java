// Stand-in for the Mapbox Maps SDK's MapboxMap: nothing is drawn; camera moves are logged and
// markers are handed back to move later.
package com.mapbox.mapboxsdk.maps;

import android.util.Log;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdate;

public class MapboxMap {

    private static final String TAG = "MapboxMap";

    MapboxMap() {
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        Log.d(TAG, "Camera to " + update + " in " + durationMs + " ms");
    }

    public Marker addMarker(MarkerViewOptions options) {
        return options.getMarker();
    }
}
