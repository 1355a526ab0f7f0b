/*
 * Builds one Retrofit service lazily from string resources and exposes one method per endpoint.
 * Each method turns its arguments into a call, enqueues it with the caller's callback and returns
 * nothing, so results arrive only in that callback. Gson turns request models into JSON and
 * replies into the model types, except for the receipt upload, whose body is raw JPEG bytes. The
 * push send goes to a full address of its own instead of the base URL.
 */
package com.alvarex.enrichai.app.driverapp.api;

import android.content.Context;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.init.NavigationApplication;
import com.alvarex.enrichai.app.driverapp.models.ConfirmDetailRequest;
import com.alvarex.enrichai.app.driverapp.models.ConfirmDetailResponse;
import com.alvarex.enrichai.app.driverapp.models.EndTripRequest;
import com.alvarex.enrichai.app.driverapp.models.FleetOwnerDeviceIdResponse;
import com.alvarex.enrichai.app.driverapp.models.LocationIdentifier;
import com.alvarex.enrichai.app.driverapp.models.LoginRequest;
import com.alvarex.enrichai.app.driverapp.models.LoginResponse;
import com.alvarex.enrichai.app.driverapp.models.PickDropRequest;
import com.alvarex.enrichai.app.driverapp.models.PushMessage;
import com.alvarex.enrichai.app.driverapp.models.PushResponse;
import com.alvarex.enrichai.app.driverapp.models.ReceiptResponse;
import com.alvarex.enrichai.app.driverapp.models.RequestTspId;
import com.alvarex.enrichai.app.driverapp.models.TrackingRequest;
import com.alvarex.enrichai.app.driverapp.models.TrackingResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The backend's calls. The base URL and the push service's address are settings (string
 * resources base_url and push_url). Every call is enqueued, so the callbacks arrive on the main
 * thread; the session token goes in the Authorization header.
 */
public class ApiClient {

    /**
     * Created on first use, which needs NavigationApplication.onCreate to have already stored the
     * app context.
     */
    private static ApiClient singletonApiClient;
    private final ApiService apiService;
    private final String pushUrl;

    /**
     * The relative paths below are resolved against base_url.
     */
    private interface ApiService {
        @POST("login")
        Call<LoginResponse> login(@Body LoginRequest request);

        @POST("location-identifier")
        Call<LocationIdentifier> locationIdentifier(@Body PickDropRequest request, @Header("Authorization") String token);

        @POST("confirm-detail")
        Call<ConfirmDetailResponse> confirmDetail(@Body ConfirmDetailRequest request, @Header("Authorization") String token);

        @POST("fleet-owner-device-id")
        Call<FleetOwnerDeviceIdResponse> getFleetOwnerDeviceId(@Body RequestTspId request, @Header("Authorization") String token);

        @POST("tracking")
        Call<TrackingResponse> tracking(@Body TrackingRequest request, @Header("Authorization") String token);

        /**
         * Sends the trip id as a query parameter and the image as the body, so the JSON converter
         * is not involved.
         */
        @POST("receipt")
        Call<ReceiptResponse> uploadReceipt(@Query("trip_id") Integer tripId, @Body RequestBody jpeg, @Header("Authorization") String token);

        @POST("end-trip")
        Call<TrackingResponse> endTrip(@Body EndTripRequest request, @Header("Authorization") String token);

        @POST
        Call<PushResponse> sendPush(@Url String url, @Body PushMessage message);
    }

    private ApiClient() {
        Context context = NavigationApplication.getAppContext();
        // Plain string concatenation, so push_url must end in "/": a value ending in "/" gives
        // ".../fcm/send", one without it runs the two parts together.
        pushUrl = context.getString(R.string.push_url) + "fcm/send";
        // Retrofit's builder rejects a base_url that does not end in "/".
        apiService = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so that two threads asking for the first time still build only one instance.
     */
    public static synchronized ApiClient getSingletonApiClient() {
        if (singletonApiClient == null) {
            singletonApiClient = new ApiClient();
        }
        return singletonApiClient;
    }

    /**
     * The only backend call sent without a token, since it is the one that obtains the session.
     */
    public void login(LoginRequest request, Callback<LoginResponse> callback) {
        apiService.login(request).enqueue(callback);
    }

    public void locationIdentifier(PickDropRequest request, String token, Callback<LocationIdentifier> callback) {
        apiService.locationIdentifier(request, token).enqueue(callback);
    }

    public void confirmDetail(ConfirmDetailRequest request, String token, Callback<ConfirmDetailResponse> callback) {
        apiService.confirmDetail(request, token).enqueue(callback);
    }

    public void getFleetOwnerDeviceId(RequestTspId request, String token, Callback<FleetOwnerDeviceIdResponse> callback) {
        apiService.getFleetOwnerDeviceId(request, token).enqueue(callback);
    }

    public void tracking(TrackingRequest request, String token, Callback<TrackingResponse> callback) {
        apiService.tracking(request, token).enqueue(callback);
    }

    public void uploadReceipt(Integer tripId, byte[] jpeg, String token, Callback<ReceiptResponse> callback) {
        // Wraps the bytes with the image/jpeg media type, which becomes the request's content
        // type.
        apiService.uploadReceipt(tripId, RequestBody.create(MediaType.parse("image/jpeg"), jpeg), token).enqueue(callback);
    }

    public void endTrip(EndTripRequest request, String token, Callback<TrackingResponse> callback) {
        apiService.endTrip(request, token).enqueue(callback);
    }

    /**
     * FCM-style send to the push service at the push_url setting.
     */
    public void sendPush(PushMessage message, Callback<PushResponse> callback) {
        // Unlike the backend calls, it passes no Authorization header.
        apiService.sendPush(pushUrl, message).enqueue(callback);
    }
}
