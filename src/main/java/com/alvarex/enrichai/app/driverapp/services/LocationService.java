package com.alvarex.enrichai.app.driverapp.services;

import android.content.Intent;
import android.location.Location;

import com.alvarex.enrichai.app.driverapp.models.LocationIdentifier;
import com.alvarex.enrichai.app.driverapp.models.LoginResponse;
import com.alvarex.enrichai.app.driverapp.models.TrackingRequest;

/**
 * Runs while NavigationViewActivity navigates a trip: started with the session token in the
 * "accessToken" extra, it reports every fix with the stored trip's id until the trip completes.
 */
public class LocationService extends LocationReportingService {

    private static final String TAG = LocationService.class.getSimpleName();
    private String accessToken;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        accessToken = intent.getStringExtra("accessToken");
        // A restart after the process was killed gets the same intent, and so the token, back.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onLocationChanged(Location location) {
        TrackingRequest trackingRequest = new TrackingRequest();
        trackingRequest.setVehicleId(LoginResponse.getLoginUser().getVehicleId());
        trackingRequest.setTripId(LocationIdentifier.getLocationIdentifier().getTripDetail().getTripId());
        trackingRequest.setLatitude(location.getLatitude());
        trackingRequest.setLongitude(location.getLongitude());
        report(trackingRequest, accessToken, TAG);
    }
}
