/*
 * Serializes and parses a banner component object that holds a single text string, using Gson's
 * streaming reader and writer. The nested adapter writes the object as a JSON object with one
 * "text" key. When reading, it starts from a settable default, replaces it if the "text" key is
 * present, and ignores every other key.
 */
package com.mapbox.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_BannerComponents extends $AutoValue_BannerComponents {

  AutoValue_BannerComponents(
      final String text) {
    super(text);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BannerComponents> {
    /**
     * Used as the text of each object read whose JSON has no "text" key; setDefaultText changes it
     * for all later reads.
     */
    private String defaultText = null;
    private final TypeAdapter<String> textAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.textAdapter = gson.getAdapter(String.class);
    }

    public GsonTypeAdapter setDefaultText(String defaultText) {
      this.defaultText = defaultText;
      return this;
    }


    @Override
    public void write(JsonWriter jsonWriter, BannerComponents object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
      } else {
        jsonWriter.beginObject();
        jsonWriter.name("text");
        this.textAdapter.write(jsonWriter, object.text());
        jsonWriter.endObject();
      }
    }

    @Override
    public BannerComponents read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String text = this.defaultText;
      // Keys may come in any order. A repeated "text" key keeps its last value, and an unknown key
      // is skipped together with its whole value, nested objects included.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "text":
            text = this.textAdapter.read(jsonReader);
            break;
          default:
            jsonReader.skipValue();
            break;
        }
      }
      jsonReader.endObject();
      return new AutoValue_BannerComponents(text);
    }
  }
}
