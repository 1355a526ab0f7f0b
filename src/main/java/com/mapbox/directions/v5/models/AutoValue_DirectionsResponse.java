/*
 * Turns a directions response into JSON and back using Gson's streaming API. The response holds a
 * code, a message, lists of waypoints and routes, and a uuid string. The constructor takes a
 * String adapter for each text field and builds list adapters from TypeTokens for the two
 * collections, so each waypoint and route goes through Gson's adapter for its element type.
 * Writing emits the five keys in a fixed order. Reading starts from per-field defaults, replaces
 * those whose keys appear and skips unknown keys.
 */
package com.mapbox.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class AutoValue_DirectionsResponse extends $AutoValue_DirectionsResponse {

  AutoValue_DirectionsResponse(
      final String code,
      final String message,
      final List<DirectionsWaypoint> waypoints,
      final List<DirectionsRoute> routes,
      final String uuid) {
    super(code, message, waypoints, routes, uuid);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<DirectionsResponse> {
    private String defaultCode = null;
    private String defaultMessage = null;
    private List<DirectionsWaypoint> defaultWaypoints = null;
    /**
     * Unlike the other defaults, this one is an empty list, so a response read without "routes"
     * has an empty list rather than null. Collections.emptyList is immutable and shared, so adding
     * to it throws UnsupportedOperationException.
     */
    private List<DirectionsRoute> defaultRoutes = Collections.emptyList();
    private String defaultUuid = null;
    private final TypeAdapter<String> codeAdapter;
    private final TypeAdapter<String> messageAdapter;
    private final TypeAdapter<List<DirectionsWaypoint>> waypointsAdapter;
    private final TypeAdapter<List<DirectionsRoute>> routesAdapter;
    private final TypeAdapter<String> uuidAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.codeAdapter = gson.getAdapter(String.class);
      this.messageAdapter = gson.getAdapter(String.class);
      // TypeTokens keep the element types that List.class would erase, so Gson parses the entries
      // as DirectionsWaypoint and DirectionsRoute.
      this.waypointsAdapter = gson.getAdapter(new TypeToken<List<DirectionsWaypoint>>() {});
      this.routesAdapter = gson.getAdapter(new TypeToken<List<DirectionsRoute>>() {});
      this.uuidAdapter = gson.getAdapter(String.class);
    }

    public GsonTypeAdapter setDefaultCode(String defaultCode) {
      this.defaultCode = defaultCode;
      return this;
    }

    public GsonTypeAdapter setDefaultMessage(String defaultMessage) {
      this.defaultMessage = defaultMessage;
      return this;
    }

    public GsonTypeAdapter setDefaultWaypoints(List<DirectionsWaypoint> defaultWaypoints) {
      this.defaultWaypoints = defaultWaypoints;
      return this;
    }

    /**
     * Setting this to null makes a missing "routes" key read as null, like waypoints. Any list
     * passed in is kept by reference and shared by all later reads.
     */
    public GsonTypeAdapter setDefaultRoutes(List<DirectionsRoute> defaultRoutes) {
      this.defaultRoutes = defaultRoutes;
      return this;
    }

    public GsonTypeAdapter setDefaultUuid(String defaultUuid) {
      this.defaultUuid = defaultUuid;
      return this;
    }


    @Override
    public void write(JsonWriter jsonWriter, DirectionsResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
      } else {
        jsonWriter.beginObject();
        jsonWriter.name("code");
        this.codeAdapter.write(jsonWriter, object.code());
        jsonWriter.name("message");
        this.messageAdapter.write(jsonWriter, object.message());
        jsonWriter.name("waypoints");
        this.waypointsAdapter.write(jsonWriter, object.waypoints());
        jsonWriter.name("routes");
        // A null list reaches the list adapter as null and is written as a JSON null, subject to
        // the writer's null-serialization setting.
        this.routesAdapter.write(jsonWriter, object.routes());
        jsonWriter.name("uuid");
        this.uuidAdapter.write(jsonWriter, object.uuid());
        jsonWriter.endObject();
      }
    }

    @Override
    public DirectionsResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String code = this.defaultCode;
      String message = this.defaultMessage;
      List<DirectionsWaypoint> waypoints = this.defaultWaypoints;
      List<DirectionsRoute> routes = this.defaultRoutes;
      String uuid = this.defaultUuid;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "code":
            code = this.codeAdapter.read(jsonReader);
            break;
          case "message":
            message = this.messageAdapter.read(jsonReader);
            break;
          case "waypoints":
            waypoints = this.waypointsAdapter.read(jsonReader);
            break;
          case "routes":
            // An explicit "routes": null yields null from Gson's collection adapter, so only an
            // absent key gets the empty-list default.
            routes = this.routesAdapter.read(jsonReader);
            break;
          case "uuid":
            uuid = this.uuidAdapter.read(jsonReader);
            break;
          default:
            jsonReader.skipValue();
            break;
        }
      }
      jsonReader.endObject();
      // For example, under the initial defaults, {"code":"Ok","routes":[]} gives code "Ok", an
      // empty routes list, and a null message, waypoints and uuid.
      return new AutoValue_DirectionsResponse(code, message, waypoints, routes, uuid);
    }
  }
}
