/*
 * Stand-in for the servers the app talks to: its own backend (the /api/ calls, drivers' photos,
 * receipts), the push service's send (FCM-style POST /fcm/send) and, through DirectionsHandler,
 * the Mapbox Directions API. It works on the sample data of stubs/data.json.
 * Run alone: mvn -q exec:java -Dexec.mainClass=stubserver.StubServer (port: -Dstub.port=18080).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {

    private static StubServer instance;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final int port;
    private JsonObject data;
    /** Session token → the truck it was handed out for. */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<Integer, JsonObject> trips = new HashMap<>();
    private final List<JsonObject> fixes = new ArrayList<>();
    private final List<JsonObject> pushes = new ArrayList<>();
    private final Map<Integer, byte[]> receipts = new HashMap<>();
    private int photoRequests;

    private StubServer(int port) throws IOException {
        this.port = port;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.createContext("/directions/v5/", new DirectionsHandler());
        http.start();
    }

    /** Starts the server once (port: system property stub.port, else 18080) and returns it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer(Integer.getInteger("stub.port", 18080));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public static synchronized StubServer get() {
        return instance;
    }

    /** Stops the server, so calls get no answer; start() brings up a fresh one. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    public static void main(String[] args) {
        System.out.println("Stub server at http://localhost:" + start().port + "/");
    }

    /** Reads stubs/data.json again and forgets tokens, fixes, pushes, receipts and photo requests. */
    public synchronized void reset() {
        try (Reader reader = new InputStreamReader(new FileInputStream("stubs/data.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        trips.clear();
        for (JsonElement trip : data.getAsJsonArray("trips")) {
            trips.put(trip.getAsJsonObject().get("trip_id").getAsInt(), trip.getAsJsonObject());
        }
        tokens.clear();
        fixes.clear();
        pushes.clear();
        receipts.clear();
        photoRequests = 0;
    }

    // ------------------------------------------------------------------ inspection for tests

    public synchronized List<JsonObject> trackingFixes() {
        return new ArrayList<>(fixes);
    }

    public synchronized List<JsonObject> pushes() {
        return new ArrayList<>(pushes);
    }

    /** The live record of a trip (status, loaded_weight, driver_id, unloaded_weight, receipt_url). */
    public synchronized JsonObject trip(int tripId) {
        return trips.get(tripId);
    }

    public synchronized int photoRequests() {
        return photoRequests;
    }

    public synchronized Map<Integer, byte[]> receipts() {
        return new HashMap<>(receipts);
    }

    /** Logs in as the app does and returns the fresh token, or null for a wrong login. */
    public synchronized String tokenFor(String mobile, String password) {
        JsonObject answer = login(mobile, password);
        return answer.has("token") ? answer.get("token").getAsString() : null;
    }

    // ------------------------------------------------------------------ requests

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] raw = readAll(ex.getRequestBody());
        try {
            if (path.startsWith("/api/")) {
                api(ex, path.substring("/api/".length()), raw);
            } else if (path.startsWith("/photos/") && path.endsWith(".png")) {
                photoRequests++;
                send(ex, 200, "image/png", photo(Integer.parseInt(path.substring(8, path.length() - 4))));
            } else if (path.startsWith("/receipts/") && receipts.containsKey(tripIdOf(path))) {
                send(ex, 200, "image/jpeg", receipts.get(tripIdOf(path)));
            } else if (path.equals("/fcm/send")) {
                // Unlike the FCM legacy send endpoint, which answers 401 without a valid server
                // key in the Authorization header, this path checks no header.
                reply(ex, 200, push(parse(raw)));
            } else {
                reply(ex, 404, error("not found"));
            }
        } catch (RuntimeException e) {
            reply(ex, 400, error(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String call, byte[] raw) throws IOException {
        if (call.equals("login")) {
            JsonObject body = parse(raw);
            reply(ex, 200, login(body.get("mobile").getAsString(), body.get("password").getAsString()));
            return;
        }
        if (!tokens.containsKey(ex.getRequestHeaders().getFirst("Authorization"))) {
            reply(ex, 401, error("Unauthorized"));
            return;
        }
        if (call.equals("receipt")) {
            int tripId = Integer.parseInt(ex.getRequestURI().getQuery().replace("trip_id=", ""));
            receipts.put(tripId, raw);
            JsonObject answer = new JsonObject();
            answer.addProperty("receipt_url", "http://localhost:" + port + "/receipts/" + tripId + ".jpg");
            reply(ex, 200, answer);
            return;
        }
        JsonObject body = parse(raw);
        JsonObject answer;
        switch (call) {
            case "location-identifier":
                answer = locationIdentifier(body.get("vehicle_id").getAsInt());
                break;
            case "confirm-detail":
                answer = confirmDetail(body);
                break;
            case "fleet-owner-device-id":
                answer = fleetOwnerDeviceId(body.get("tspId").getAsInt());
                break;
            case "tracking":
                fixes.add(body);
                answer = new JsonObject();
                answer.addProperty("status", "ok");
                break;
            case "end-trip":
                answer = endTrip(body);
                break;
            default:
                reply(ex, 404, error("not found"));
                return;
        }
        reply(ex, 200, answer);
    }

    private JsonObject login(String mobile, String password) {
        for (JsonElement element : data.getAsJsonArray("trucks")) {
            JsonObject truck = element.getAsJsonObject();
            if (truck.get("mobile").getAsString().equals(mobile) && truck.get("password").getAsString().equals(password)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, truck);
                JsonObject answer = new JsonObject();
                answer.addProperty("error", false);
                answer.addProperty("token", token);
                for (String key : new String[]{"truck_number", "vehicle_id", "tsp_id", "fleet_owner_device_id", "operator_number", "obd_device"}) {
                    if (truck.has(key)) answer.add(key, truck.get(key));
                }
                JsonArray drivers = new JsonArray();
                for (JsonElement driver : truck.getAsJsonArray("drivers")) {
                    JsonObject copy = driver.getAsJsonObject().deepCopy();
                    copy.addProperty("driver_photo_url", "http://localhost:" + port + "/photos/" + copy.get("driver_id").getAsInt() + ".png");
                    drivers.add(copy);
                }
                answer.add("drivers_list", drivers);
                return answer;
            }
        }
        return error("मोबाइल नंबर या पासवर्ड गलत है");
    }

    /**
     * The vehicle's current trip (one not completed, where it has several) with the crusher sites;
     * for a vehicle without a trip, status no_trip and the crusher sites.
     */
    private JsonObject locationIdentifier(int vehicleId) {
        JsonObject trip = null;
        for (JsonObject candidate : trips.values()) {
            if (candidate.get("vehicle_id").getAsInt() == vehicleId
                    && (trip == null || !candidate.get("status").getAsString().equals("trip_completed"))) {
                trip = candidate;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("error", false);
        answer.add("crusher_sites", data.get("crusher_sites"));
        if (trip == null) {
            answer.addProperty("status", "no_trip");
            return answer;
        }
        JsonObject details = new JsonObject();
        for (String key : new String[]{"delivery_site_name", "delivery_site_location", "material_id", "material_name", "trip_id", "route_id", "loaded_weight"}) {
            if (trip.has(key)) details.add(key, trip.get(key));
        }
        answer.add("status", trip.get("status"));
        answer.add("trip_details", details);
        answer.add("fuel", trip.get("fuel"));
        answer.add("route_info", trip.get("route_info"));
        return answer;
    }

    /** Records the loaded weight and driver; the trip is on its way. */
    private JsonObject confirmDetail(JsonObject body) {
        JsonObject trip = trips.get(body.get("trip_id").getAsInt());
        if (trip == null) return error("ट्रिप नहीं मिली");
        trip.addProperty("loaded_weight", body.get("loaded_weight").getAsString());
        trip.add("driver_id", body.get("driver_id"));
        trip.addProperty("status", "trip_ongoing");
        JsonObject answer = new JsonObject();
        answer.addProperty("error", false);
        answer.add("route_info", trip.get("route_info"));
        answer.addProperty("trip_status", "trip_ongoing");
        return answer;
    }

    private JsonObject fleetOwnerDeviceId(int tspId) {
        for (JsonElement truck : data.getAsJsonArray("trucks")) {
            if (truck.getAsJsonObject().get("tsp_id").getAsInt() == tspId) {
                JsonObject answer = new JsonObject();
                answer.add("fleet_owner_device_id", truck.getAsJsonObject().get("fleet_owner_device_id"));
                return answer;
            }
        }
        return error("फ्लीट मालिक नहीं मिला");
    }

    /** Records the unloaded weight and the receipt (the app's key is reciept_url); the trip ends. */
    private JsonObject endTrip(JsonObject body) {
        JsonObject trip = trips.get(body.get("trip_id").getAsInt());
        if (trip == null) return error("ट्रिप नहीं मिली");
        trip.add("unloaded_weight", body.get("unloaded_weight"));
        trip.add("receipt_url", body.get("reciept_url"));
        trip.addProperty("status", "trip_completed");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "trip_completed");
        return answer;
    }

    /** The push service's send: kept for a known device, refused for any other. */
    private JsonObject push(JsonObject message) {
        JsonObject answer = new JsonObject();
        boolean known = message.has("to") && data.getAsJsonArray("push_devices").contains(message.get("to"));
        answer.addProperty("success", known ? 1 : 0);
        answer.addProperty("failure", known ? 0 : 1);
        if (known) {
            pushes.add(message);
        } else {
            JsonObject result = new JsonObject();
            result.addProperty("error", "NotRegistered");
            JsonArray results = new JsonArray();
            results.add(result);
            answer.add("results", results);
        }
        return answer;
    }

    /** A small PNG of one solid colour, a different one per driver. */
    private static byte[] photo(int driverId) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((driverId * 0.27f) % 1f, 0.6f, 0.8f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int tripIdOf(String path) {
        return Integer.parseInt(path.replaceAll("\\D", ""));
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", true);
        answer.addProperty("message", message);
        return answer;
    }

    private JsonObject parse(byte[] raw) {
        JsonObject body = gson.fromJson(new String(raw, StandardCharsets.UTF_8), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private void reply(HttpExchange ex, int code, JsonObject answer) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
