// Stand-in for the Mapbox Navigation UI's NavigationLauncher: the turn-by-turn screen is not
// rebuilt; the launch is logged and its activity and route are kept.
package com.mapbox.services.android.navigation.ui.v5;

import android.app.Activity;
import android.util.Log;

import com.mapbox.directions.v5.models.DirectionsRoute;

public class NavigationLauncher {

    private static final String TAG = "NavigationLauncher";

    private static Activity lastActivity;
    private static DirectionsRoute lastRoute;

    public static void startNavigation(Activity activity, DirectionsRoute route, String awsPoolId,
                                       boolean simulateRoute) {
        Log.i(TAG, "Navigation from " + activity + " on " + route + ", simulated " + simulateRoute);
        lastActivity = activity;
        lastRoute = route;
    }

    public static Activity lastActivity() {
        return lastActivity;
    }

    public static DirectionsRoute lastRoute() {
        return lastRoute;
    }
}
