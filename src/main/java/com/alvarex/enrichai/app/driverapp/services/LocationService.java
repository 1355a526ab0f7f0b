package com.alvarex.enrichai.app.driverapp.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.alvarex.enrichai.app.driverapp.api.ApiClient;
import com.alvarex.enrichai.app.driverapp.models.LocationIdentifier;
import com.alvarex.enrichai.app.driverapp.models.LoginResponse;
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
 * Runs while NavigationViewActivity navigates a trip: started with the session token in the
 * "accessToken" extra, it reports every fix with the stored trip's id until the trip completes.
 */
public class LocationService extends Service implements LocationEngineListener {

    private static final String TAG = LocationService.class.getSimpleName();
    private LocationEngine locationEngine;
    private String accessToken;

    @Override
    public void onCreate() {
        super.onCreate();
        locationEngine = new AndroidLocationEngine(this);
        locationEngine.setPriority(LocationEnginePriority.HIGH_ACCURACY);
        locationEngine.addLocationEngineListener(this);
        locationEngine.activate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        accessToken = intent.getStringExtra("accessToken");
        // A restart after the process was killed gets the same intent, and so the token, back.
        return START_REDELIVER_INTENT;
    }

    @SuppressWarnings({"MissingPermission"})
    @Override
    public void onConnected() {
        locationEngine.requestLocationUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
        TrackingRequest trackingRequest = new TrackingRequest();
        trackingRequest.setVehicleId(LoginResponse.getLoginUser().getVehicleId());
        trackingRequest.setTripId(LocationIdentifier.getLocationIdentifier().getTripDetail().getTripId());
        trackingRequest.setLatitude(location.getLatitude());
        trackingRequest.setLongitude(location.getLongitude());
        ApiClient.getSingletonApiClient().tracking(trackingRequest, accessToken, new Callback<TrackingResponse>() {
            @Override
            public void onResponse(Call<TrackingResponse> call, Response<TrackingResponse> response) {
                Log.d(TAG, "Trip Tracking Response : " + response.body());
            }

            @Override
            public void onFailure(Call<TrackingResponse> call, Throwable t) {
                Log.e(TAG, "Trip Tracking Error : " + t.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        locationEngine.removeLocationUpdates();
        locationEngine.removeLocationEngineListener(this);
        locationEngine.deactivate();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
