// Stand-in for the Mapbox Maps SDK's LatLngBounds: the box around a set of points, which needs at
// least two distinct points.
package com.mapbox.mapboxsdk.geometry;

import com.mapbox.mapboxsdk.exceptions.InvalidLatLngBoundsException;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder gathers points; build takes the largest and smallest latitudes and longitudes as north,
 * south, east and west, and throws when there are fewer than two points or all points coincide.
 */
public class LatLngBounds {

    private final double north;
    private final double east;
    private final double south;
    private final double west;

    private LatLngBounds(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    @Override
    public String toString() {
        return "N:" + north + "; E:" + east + "; S:" + south + "; W:" + west;
    }

    public static final class Builder {

        private final List<LatLng> latLngList = new ArrayList<>();

        public Builder includes(List<LatLng> latLngs) {
            latLngList.addAll(latLngs);
            return this;
        }

        public LatLngBounds build() {
            double north = -90, east = -180, south = 90, west = 180;
            for (LatLng point : latLngList) {
                north = Math.max(north, point.getLatitude());
                south = Math.min(south, point.getLatitude());
                east = Math.max(east, point.getLongitude());
                west = Math.min(west, point.getLongitude());
            }
            if (latLngList.size() < 2 || (north == south && east == west)) {
                throw new InvalidLatLngBoundsException(latLngList.size());
            }
            return new LatLngBounds(north, east, south, west);
        }
    }
}
