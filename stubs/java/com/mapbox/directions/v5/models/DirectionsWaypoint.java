// Stand-in for the Mapbox directions models' DirectionsWaypoint (com.mapbox.directions.v5): a
// waypoint of a directions answer; the app reads none of its members.
package com.mapbox.directions.v5.models;

public class DirectionsWaypoint {
}
