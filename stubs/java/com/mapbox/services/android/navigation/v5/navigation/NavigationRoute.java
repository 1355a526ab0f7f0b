// Stand-in for the Mapbox Navigation SDK's NavigationRoute: asks the directions service at the
// "mapbox_base_url" setting for a driving route, parsed by the directions models' adapters.
package com.mapbox.services.android.navigation.v5.navigation;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.mapbox.directions.v5.DirectionsAdapterFactory;
import com.mapbox.directions.v5.models.DirectionsResponse;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public final class NavigationRoute {

    private static final String DEFAULT_BASE_URL = "https://api.mapbox.com/";

    interface DirectionsService {
        @GET("directions/v5/mapbox/driving/{coordinates}")
        Call<DirectionsResponse> getCall(@Path("coordinates") String coordinates,
                                         @Query("access_token") String accessToken,
                                         @Query("geometries") String geometries,
                                         @Query("overview") String overview);
    }

    private final Call<DirectionsResponse> call;

    private NavigationRoute(Call<DirectionsResponse> call) {
        this.call = call;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void getRoute(Callback<DirectionsResponse> callback) {
        call.enqueue(callback);
    }

    public static final class Builder {

        private String accessToken;
        private Point origin;
        private Point destination;

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder origin(Point origin) {
            this.origin = origin;
            return this;
        }

        public Builder destination(Point destination) {
            this.destination = destination;
            return this;
        }

        /**
         * The SDK refuses a missing origin or destination while building; this stub checks
         * neither, so either one missing throws a NullPointerException in the format call below.
         */
        public NavigationRoute build() {
            DirectionsService service = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .registerTypeAdapterFactory(DirectionsAdapterFactory.create()).create()))
                    .build()
                    .create(DirectionsService.class);
            String coordinates = String.format(Locale.US, "%.6f,%.6f;%.6f,%.6f", origin.longitude(),
                    origin.latitude(), destination.longitude(), destination.latitude());
            return new NavigationRoute(service.getCall(coordinates, accessToken, "polyline6", "full"));
        }

        /**
         * Unlike the SDK, whose builder takes a base URL, the host here comes from the app's
         * mapbox_base_url string resource.
         */
        private static String baseUrl() {
            Context context = Mapbox.getApplicationContext();
            int id = context.getResources().getIdentifier("mapbox_base_url", "string", context.getPackageName());
            return id != 0 ? context.getString(id) : DEFAULT_BASE_URL;
        }
    }
}
