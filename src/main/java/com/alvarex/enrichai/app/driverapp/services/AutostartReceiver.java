package com.alvarex.enrichai.app.driverapp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

/**
 * Receives the repeating alarm that IdentificationScreen sets and starts AndroidLocationServices
 * again, unless tracking was recorded as off ("status" false).
 */
public class AutostartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getSharedPreferences("com.alvarex.enrichai", Context.MODE_PRIVATE).getBoolean("status", true)) {
            ContextCompat.startForegroundService(context, new Intent(context, AndroidLocationServices.class));
        }
    }
}
