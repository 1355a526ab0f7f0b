/*
 * Stand-in for the Mapbox Directions API (driving requests of both directions clients): answers
 * with a straight-line route through the given points, its geometry in the polyline precision asked.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectionsHandler implements HttpHandler {

    private static final double EARTH_RADIUS_M = 6371000;
    /** The fixed driving speed of every route: 40 km/h in metres per second. */
    private static final double SPEED_M_PER_S = 40 / 3.6;

    private static volatile String lastRequest;

    private final Gson gson = new Gson();

    /** Path and query of the last directions request, for tests to look at. */
    public static String lastRequest() {
        return lastRequest;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            lastRequest = uri.toString();
            Map<String, String> query = query(uri.getRawQuery());
            String token = query.get("access_token");
            // Any non-empty token passes here, whereas the real Directions API also answers 401
            // for a token it does not recognise.
            if (token == null || token.isEmpty()) {
                JsonObject error = new JsonObject();
                error.addProperty("message", "Not Authorized - No Token");
                reply(ex, 401, error);
                return;
            }
            List<Point> points = new ArrayList<>();
            String path = uri.getPath();
            try {
                for (String pair : path.substring(path.lastIndexOf('/') + 1).split(";")) {
                    String[] lonLat = pair.split(",");
                    points.add(Point.fromLngLat(Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1])));
                }
            } catch (RuntimeException e) {
                points.clear();
            }
            if (points.size() < 2) {
                JsonObject error = new JsonObject();
                error.addProperty("code", "InvalidInput");
                error.addProperty("message", "Coordinates are invalid");
                reply(ex, 422, error);
                return;
            }
            reply(ex, 200, route(points, "polyline6".equals(query.get("geometries")) ? 6 : 5));
        } finally {
            ex.close();
        }
    }

    /**
     * The real API follows roads and fills legs with steps. This stub returns the straight line
     * through the points instead: its distance is the sum of great-circle hops, its duration is
     * that distance at a fixed 40 km/h, and legs stays empty. For example, two points 1,000 m
     * apart give distance 1000 and duration 90.
     */
    private static JsonObject route(List<Point> points, int precision) {
        double distance = 0;
        JsonArray waypoints = new JsonArray();
        for (int i = 0; i < points.size(); i++) {
            if (i > 0) {
                distance += haversine(points.get(i - 1), points.get(i));
            }
            JsonArray location = new JsonArray();
            location.add(points.get(i).longitude());
            location.add(points.get(i).latitude());
            JsonObject waypoint = new JsonObject();
            waypoint.addProperty("name", "");
            waypoint.add("location", location);
            waypoints.add(waypoint);
        }
        double duration = distance / SPEED_M_PER_S;
        JsonObject route = new JsonObject();
        route.addProperty("distance", distance);
        route.addProperty("duration", duration);
        route.addProperty("geometry", PolylineUtils.encode(points, precision));
        route.addProperty("weight", duration);
        route.addProperty("weight_name", "routability");
        route.add("legs", new JsonArray());
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "Ok");
        answer.add("routes", routes);
        answer.add("waypoints", waypoints);
        return answer;
    }

    /** Great-circle distance in metres. */
    private static double haversine(Point from, Point to) {
        double dLat = Math.toRadians(to.latitude() - from.latitude());
        double dLon = Math.toRadians(to.longitude() - from.longitude());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from.latitude()))
                * Math.cos(Math.toRadians(to.latitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private void reply(HttpExchange ex, int code, JsonObject answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
