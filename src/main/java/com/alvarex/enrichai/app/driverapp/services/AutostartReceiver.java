package com.alvarex.enrichai.app.driverapp.services;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Receives the repeating alarm that IdentificationScreen sets and starts AndroidLocationServices
 * again while the location permission is granted.
 */
public class AutostartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ContextCompat.startForegroundService(context, new Intent(context, AndroidLocationServices.class));
        }
    }
}
