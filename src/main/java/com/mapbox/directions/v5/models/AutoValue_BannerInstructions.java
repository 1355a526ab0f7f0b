/*
 * Converts banner instructions to and from JSON with Gson's streaming API. The data is a distance
 * along the geometry, primary and secondary banner texts, and a turn icon string. The constructor
 * gets one delegate adapter per field from the supplied Gson, so nested BannerText values go
 * through whatever adapter Gson holds for that type. Writing emits all four keys in a fixed order.
 * Reading starts from per-field defaults, replaces each one whose key appears, and skips any other
 * key.
 */
package com.mapbox.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_BannerInstructions extends $AutoValue_BannerInstructions {

  AutoValue_BannerInstructions(
      final double distanceAlongGeometry,
      final BannerText primary,
      final BannerText secondary,
      final String turnIcon) {
    super(distanceAlongGeometry, primary, secondary, turnIcon);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BannerInstructions> {
    /**
     * Starts at zero, so an object read without "distanceAlongGeometry" gets 0.0, because the
     * field is a primitive double and cannot be left empty.
     */
    private double defaultDistanceAlongGeometry = 0;
    private BannerText defaultPrimary = null;
    private BannerText defaultSecondary = null;
    private String defaultTurnIcon = null;
    private final TypeAdapter<Double> distanceAlongGeometryAdapter;
    private final TypeAdapter<BannerText> primaryAdapter;
    private final TypeAdapter<BannerText> secondaryAdapter;
    private final TypeAdapter<String> turnIconAdapter;

    /**
     * Delegates are looked up once here and reused by every read and write. Primary and secondary
     * both request the BannerText adapter, so they share Gson's handling of that type.
     */
    public GsonTypeAdapter(Gson gson) {
      this.distanceAlongGeometryAdapter = gson.getAdapter(Double.class);
      this.primaryAdapter = gson.getAdapter(BannerText.class);
      this.secondaryAdapter = gson.getAdapter(BannerText.class);
      this.turnIconAdapter = gson.getAdapter(String.class);
    }

    /**
     * Each setter returns this so defaults can be chained, as in new
     * GsonTypeAdapter(gson).setDefaultDistanceAlongGeometry(5).setDefaultTurnIcon("x"). The values
     * affect only later reads, never writes.
     */
    public GsonTypeAdapter setDefaultDistanceAlongGeometry(double defaultDistanceAlongGeometry) {
      this.defaultDistanceAlongGeometry = defaultDistanceAlongGeometry;
      return this;
    }

    public GsonTypeAdapter setDefaultPrimary(BannerText defaultPrimary) {
      this.defaultPrimary = defaultPrimary;
      return this;
    }

    public GsonTypeAdapter setDefaultSecondary(BannerText defaultSecondary) {
      this.defaultSecondary = defaultSecondary;
      return this;
    }

    public GsonTypeAdapter setDefaultTurnIcon(String defaultTurnIcon) {
      this.defaultTurnIcon = defaultTurnIcon;
      return this;
    }


    @Override
    public void write(JsonWriter jsonWriter, BannerInstructions object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
      } else {
        jsonWriter.beginObject();
        jsonWriter.name("distanceAlongGeometry");
        this.distanceAlongGeometryAdapter.write(jsonWriter, object.distanceAlongGeometry());
        jsonWriter.name("primary");
        this.primaryAdapter.write(jsonWriter, object.primary());
        jsonWriter.name("secondary");
        this.secondaryAdapter.write(jsonWriter, object.secondary());
        jsonWriter.name("turnIcon");
        this.turnIconAdapter.write(jsonWriter, object.turnIcon());
        jsonWriter.endObject();
      }
    }

    @Override
    public BannerInstructions read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      double distanceAlongGeometry = this.defaultDistanceAlongGeometry;
      BannerText primary = this.defaultPrimary;
      BannerText secondary = this.defaultSecondary;
      String turnIcon = this.defaultTurnIcon;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "distanceAlongGeometry":
            // The Double returned by the delegate is unboxed into the primitive local.
            distanceAlongGeometry = this.distanceAlongGeometryAdapter.read(jsonReader);
            break;
          case "primary":
            primary = this.primaryAdapter.read(jsonReader);
            break;
          case "secondary":
            secondary = this.secondaryAdapter.read(jsonReader);
            break;
          case "turnIcon":
            turnIcon = this.turnIconAdapter.read(jsonReader);
            break;
          default:
            jsonReader.skipValue();
            break;
        }
      }
      jsonReader.endObject();
      // Any missing key keeps its default. For {"turnIcon":"x"}, under the initial defaults, the
      // result has distance 0.0, a null primary, a null secondary and turnIcon "x".
      return new AutoValue_BannerInstructions(distanceAlongGeometry, primary, secondary, turnIcon);
    }
  }
}
