// Stand-in for the Mapbox location layer plugin: it would draw the truck's position on the map; the
// renderer is not rebuilt, so it only keeps the mode it is given.
package com.mapbox.mapboxsdk.plugins.locationlayer;

import android.util.Log;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.services.android.telemetry.location.LocationEngine;

public class LocationLayerPlugin {

    private static final String TAG = "LocationLayerPlugin";

    private final LocationEngine locationEngine;
    private int mode;

    public LocationLayerPlugin(MapView mapView, MapboxMap mapboxMap, LocationEngine locationEngine) {
        this.locationEngine = locationEngine;
    }

    public void setLocationLayerEnabled(int locationLayerMode) {
        mode = locationLayerMode;
    }

    public void onStart() {
        Log.d(TAG, "Layer mode " + mode + " on " + locationEngine);
    }

    public void onStop() {
        Log.d(TAG, "Layer stopped");
    }
}
