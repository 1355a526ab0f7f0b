// Stand-in for the Mapbox Maps SDK's MarkerViewOptions: the options a Marker is made from.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerViewOptions {

    private LatLng position;

    public MarkerViewOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public Marker getMarker() {
        return new Marker(position);
    }
}
