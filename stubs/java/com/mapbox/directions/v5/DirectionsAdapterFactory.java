// Stand-in for the Mapbox directions models' DirectionsAdapterFactory (com.mapbox.directions.v5):
// hands Gson the AutoValue_ adapters of the directions models.
package com.mapbox.directions.v5;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.mapbox.directions.v5.models.BannerComponents;
import com.mapbox.directions.v5.models.BannerInstructions;
import com.mapbox.directions.v5.models.BannerText;
import com.mapbox.directions.v5.models.DirectionsError;
import com.mapbox.directions.v5.models.DirectionsResponse;

public class DirectionsAdapterFactory implements TypeAdapterFactory {

    public static TypeAdapterFactory create() {
        return new DirectionsAdapterFactory();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (DirectionsResponse.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) DirectionsResponse.typeAdapter(gson);
        } else if (BannerInstructions.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) BannerInstructions.typeAdapter(gson);
        } else if (BannerText.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) BannerText.typeAdapter(gson);
        } else if (BannerComponents.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) BannerComponents.typeAdapter(gson);
        } else if (DirectionsError.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) DirectionsError.typeAdapter(gson);
        }
        // Any other model, such as DirectionsRoute, gets null here so Gson falls back to
        // reflection, whereas the Mapbox factory hands out the AutoValue adapter of every
        // directions model.
        return null;
    }
}
