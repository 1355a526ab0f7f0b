package com.alvarex.enrichai.app.driverapp.services;

import android.content.Intent;
import android.location.Location;

import com.alvarex.enrichai.app.driverapp.handler.NotificationHelper;
import com.alvarex.enrichai.app.driverapp.init.UserSessionManager;
import com.alvarex.enrichai.app.driverapp.models.LoginResponse;
import com.alvarex.enrichai.app.driverapp.models.TrackingRequest;

/**
 * Foreground service started by IdentificationScreen (and again by AutostartReceiver's alarm). It
 * reports every location fix of the truck to the backend with the session's token.
 */
public class AndroidLocationServices extends LocationReportingService {

    private static final String TAG = AndroidLocationServices.class.getSimpleName();
    private static final String CHANNEL_ID = "tracking";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every startForegroundService call (the alarm repeats it) must be answered by startForeground.
        NotificationHelper helper = new NotificationHelper(this, CHANNEL_ID, "लोकेशन ट्रैकिंग");
        startForeground(NOTIFICATION_ID, helper.getTrackingNotification(this, CHANNEL_ID));
        return START_STICKY;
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
        report(trackingRequest, new UserSessionManager(this).getUserDetails().get(UserSessionManager.KEY_TOKEN_ID), TAG);
    }
}
