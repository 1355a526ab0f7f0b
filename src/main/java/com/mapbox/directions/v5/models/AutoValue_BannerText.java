/*
 * Maps banner text, a string plus a list of BannerComponents, to and from a JSON object with
 * "text" and "components" keys through Gson's streaming API. The component list goes through a
 * Gson list adapter, which uses Gson's adapter for BannerComponents on each element. Reading
 * starts from settable defaults, overrides whichever keys are present and skips the rest.
 */
package com.mapbox.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_BannerText extends $AutoValue_BannerText {

  AutoValue_BannerText(
      final String text,
      final List<BannerComponents> components) {
    super(text, components);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BannerText> {
    private String defaultText = null;
    /**
     * The default list is stored by reference, so the same list instance goes to every object read
     * without a "components" key.
     */
    private List<BannerComponents> defaultComponents = null;
    private final TypeAdapter<String> textAdapter;
    private final TypeAdapter<List<BannerComponents>> componentsAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.textAdapter = gson.getAdapter(String.class);
      // An anonymous TypeToken subclass keeps the generic element type that a class literal would
      // lose to erasure. That lets the elements be parsed as BannerComponents rather than as
      // generic maps.
      this.componentsAdapter = gson.getAdapter(new TypeToken<List<BannerComponents>>() {});
    }

    public GsonTypeAdapter setDefaultText(String defaultText) {
      this.defaultText = defaultText;
      return this;
    }

    public GsonTypeAdapter setDefaultComponents(List<BannerComponents> defaultComponents) {
      this.defaultComponents = defaultComponents;
      return this;
    }


    @Override
    public void write(JsonWriter jsonWriter, BannerText object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
      } else {
        jsonWriter.beginObject();
        jsonWriter.name("text");
        this.textAdapter.write(jsonWriter, object.text());
        jsonWriter.name("components");
        this.componentsAdapter.write(jsonWriter, object.components());
        jsonWriter.endObject();
      }
    }

    @Override
    public BannerText read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String text = this.defaultText;
      List<BannerComponents> components = this.defaultComponents;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "text":
            text = this.textAdapter.read(jsonReader);
            break;
          case "components":
            // A JSON null here yields a null list from Gson's collection adapter, replacing any
            // default.
            components = this.componentsAdapter.read(jsonReader);
            break;
          default:
            jsonReader.skipValue();
            break;
        }
      }
      jsonReader.endObject();
      return new AutoValue_BannerText(text, components);
    }
  }
}
