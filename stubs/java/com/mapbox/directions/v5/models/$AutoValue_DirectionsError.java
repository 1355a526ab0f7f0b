// Stand-in for the generated base of AutoValue_DirectionsError (Mapbox directions models): the
// fields behind DirectionsError's accessors.
package com.mapbox.directions.v5.models;

abstract class $AutoValue_DirectionsError extends DirectionsError {

    private final String code;
    private final String message;

    $AutoValue_DirectionsError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String code() {
        return code;
    }

    @Override
    public String message() {
        return message;
    }

    @Override
    public String toString() {
        return "DirectionsError{code=" + code + ", message=" + message + "}";
    }
}
