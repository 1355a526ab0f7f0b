/*
 * Base for the two tracking services. onCreate builds a high-accuracy location engine, registers
 * the service as its listener and activates it. onConnected then asks for updates, and each fix
 * reaches the subclass's onLocationChanged, which builds a TrackingRequest and passes it to
 * report. report sends the request through the shared ApiClient and only logs the outcome.
 * onDestroy undoes the set-up, so the engine field is the state every lifecycle method shares.
 */
package com.alvarex.enrichai.app.driverapp.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.alvarex.enrichai.app.driverapp.api.ApiClient;
import com.alvarex.enrichai.app.driverapp.models.TrackingRequest;
import com.alvarex.enrichai.app.driverapp.models.TrackingResponse;
import com.mapbox.services.android.telemetry.location.AndroidLocationEngine;
import com.mapbox.services.android.telemetry.location.LocationEngine;
import com.mapbox.services.android.telemetry.location.LocationEngineListener;
import com.mapbox.services.android.telemetry.location.LocationEnginePriority;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What AndroidLocationServices and LocationService share: listening for fixes while the service
 * lives, and reporting a fix to the backend's tracking call.
 */
abstract class LocationReportingService extends Service implements LocationEngineListener {

    private LocationEngine locationEngine;

    @Override
    public void onCreate() {
        super.onCreate();
        // The library's own instance, not its shared singleton, so that onDestroy stops only this one.
        locationEngine = new AndroidLocationEngine(this);
        // Priority and listener are set before activate, so this service is already registered
        // when the engine reports that it is connected.
        locationEngine.setPriority(LocationEnginePriority.HIGH_ACCURACY);
        locationEngine.addLocationEngineListener(this);
        locationEngine.activate();
    }

    /**
     * The location permission is not checked in this class; AutostartReceiver checks it before it
     * starts AndroidLocationServices.
     */
    @SuppressWarnings({"MissingPermission"})
    @Override
    public void onConnected() {
        // Updates are requested only after the engine reports a connection, not in onCreate.
        locationEngine.requestLocationUpdates();
    }

    /**
     * The call is asynchronous and nothing is queued or retried, so a fix whose send fails
     * survives only as a log line; tag names the subclass in the log.
     */
    protected void report(TrackingRequest trackingRequest, String token, final String tag) {
        ApiClient.getSingletonApiClient().tracking(trackingRequest, token, new Callback<TrackingResponse>() {
            @Override
            public void onResponse(Call<TrackingResponse> call, Response<TrackingResponse> response) {
                // Retrofit gives a null body for a non-success status, and this line then logs
                // "null".
                Log.d(tag, "Tracking Response : " + response.body());
            }

            @Override
            public void onFailure(Call<TrackingResponse> call, Throwable t) {
                Log.e(tag, "Tracking Error : " + t.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Updates stop and the listener is removed before deactivate, so no fix arrives while the
        // service is being destroyed.
        locationEngine.removeLocationUpdates();
        locationEngine.removeLocationEngineListener(this);
        locationEngine.deactivate();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it returns no binder.
        return null;
    }
}
