/*
 * Reads and writes an error payload, a code string and a message string, as a flat JSON object
 * through Gson's streaming API. Both fields use Gson's String adapter. Writing emits "code" and
 * then "message". Reading fills each field from its key or from a settable default and skips any
 * other key.
 */
package com.mapbox.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_DirectionsError extends $AutoValue_DirectionsError {

  AutoValue_DirectionsError(
      final String code,
      final String message) {
    super(code, message);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<DirectionsError> {
    /**
     * Both defaults start as null. So an empty object {} reads as an error whose code and message
     * are null, unless setDefaultCode or setDefaultMessage was called first.
     */
    private String defaultCode = null;
    private String defaultMessage = null;
    private final TypeAdapter<String> codeAdapter;
    private final TypeAdapter<String> messageAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.codeAdapter = gson.getAdapter(String.class);
      this.messageAdapter = gson.getAdapter(String.class);
    }

    public GsonTypeAdapter setDefaultCode(String defaultCode) {
      this.defaultCode = defaultCode;
      return this;
    }

    public GsonTypeAdapter setDefaultMessage(String defaultMessage) {
      this.defaultMessage = defaultMessage;
      return this;
    }


    @Override
    public void write(JsonWriter jsonWriter, DirectionsError object) throws IOException {
      // A null error becomes JSON null, which read turns back into null rather than into an
      // object.
      if (object == null) {
        jsonWriter.nullValue();
      } else {
        jsonWriter.beginObject();
        jsonWriter.name("code");
        this.codeAdapter.write(jsonWriter, object.code());
        jsonWriter.name("message");
        this.messageAdapter.write(jsonWriter, object.message());
        jsonWriter.endObject();
      }
    }

    @Override
    public DirectionsError read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String code = this.defaultCode;
      String message = this.defaultMessage;
      // The switch matches keys exactly and case-sensitively, and a repeated key keeps its last
      // value.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "code":
            code = this.codeAdapter.read(jsonReader);
            break;
          case "message":
            message = this.messageAdapter.read(jsonReader);
            break;
          default:
            jsonReader.skipValue();
            break;
        }
      }
      jsonReader.endObject();
      return new AutoValue_DirectionsError(code, message);
    }
  }
}
