// Stand-in for the Mapbox Navigation UI's NavigationMapRoute: it would draw a route on the map; the
// renderer is not rebuilt, so the route is only logged.
package com.mapbox.services.android.navigation.ui.v5.route;

import android.util.Log;

import com.mapbox.directions.v5.models.DirectionsRoute;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class NavigationMapRoute {

    private static final String TAG = "NavigationMapRoute";

    public NavigationMapRoute(MapView mapView, MapboxMap mapboxMap) {
    }

    public void addRoute(DirectionsRoute directionsRoute) {
        Log.d(TAG, "Route drawn: " + directionsRoute);
    }
}
