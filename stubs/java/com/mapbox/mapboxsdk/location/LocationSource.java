// Stand-in for the Mapbox Maps SDK's LocationSource: a location engine that hands on to the
// telemetry library's AndroidLocationEngine (a fresh one, not its shared singleton).
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.services.android.telemetry.location.AndroidLocationEngine;

public class LocationSource extends AndroidLocationEngine {

    public LocationSource(Context context) {
        super(context);
    }
}
