package com.alvarex.enrichai.app.driverapp.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.alvarex.enrichai.app.driverapp.api.ApiClient;
import com.alvarex.enrichai.app.driverapp.handler.NotificationHelper;
import com.alvarex.enrichai.app.driverapp.init.UserSessionManager;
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
 * Foreground service started by IdentificationScreen (and again by AutostartReceiver's alarm). It
 * reports every location fix of the truck to the backend with the session's token.
 */
public class AndroidLocationServices extends Service implements LocationEngineListener {

    private static final String TAG = AndroidLocationServices.class.getSimpleName();
    private static final String CHANNEL_ID = "tracking";
    private static final int NOTIFICATION_ID = 1;
    private LocationEngine locationEngine;

    @Override
    public void onCreate() {
        super.onCreate();
        // The library's own instance, not its shared singleton, so that onDestroy stops only this one.
        locationEngine = new AndroidLocationEngine(this);
        locationEngine.setPriority(LocationEnginePriority.HIGH_ACCURACY);
        locationEngine.addLocationEngineListener(this);
        locationEngine.activate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every startForegroundService call (the alarm repeats it) must be answered by startForeground.
        NotificationHelper helper = new NotificationHelper(this, CHANNEL_ID, "लोकेशन ट्रैकिंग");
        startForeground(NOTIFICATION_ID, helper.getTrackingNotification(this, CHANNEL_ID));
        return START_STICKY;
    }

    @SuppressWarnings({"MissingPermission"})
    @Override
    public void onConnected() {
        locationEngine.requestLocationUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Without a stored login there is no vehicle to report for.
        LoginResponse loginUser = LoginResponse.getLoginUser();
        if (loginUser == null) return;
        TrackingRequest trackingRequest = new TrackingRequest();
        trackingRequest.setVehicleId(loginUser.getVehicleId());
        trackingRequest.setLatitude(location.getLatitude());
        trackingRequest.setLongitude(location.getLongitude());
        String token = new UserSessionManager(this).getUserDetails().get(UserSessionManager.KEY_TOKEN_ID);
        ApiClient.getSingletonApiClient().tracking(trackingRequest, token, new Callback<TrackingResponse>() {
            @Override
            public void onResponse(Call<TrackingResponse> call, Response<TrackingResponse> response) {
                Log.d(TAG, "Tracking Response : " + response.body());
            }

            @Override
            public void onFailure(Call<TrackingResponse> call, Throwable t) {
                Log.e(TAG, "Tracking Error : " + t.getMessage());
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
