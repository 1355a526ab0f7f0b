// Stand-in for the Mapbox Maps SDK's CameraUpdateFactory: the two camera moves the app makes.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop,
                                               int paddingRight, int paddingBottom) {
        return new CameraUpdate(bounds + " padding " + paddingLeft + "," + paddingTop + ","
                + paddingRight + "," + paddingBottom);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return new CameraUpdate(latLng + " zoom " + zoom);
    }
}
