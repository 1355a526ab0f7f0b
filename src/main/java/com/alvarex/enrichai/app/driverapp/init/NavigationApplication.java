package com.alvarex.enrichai.app.driverapp.init;

import android.app.Application;
import android.content.Context;

import com.alvarex.enrichai.app.driverapp.R;
import com.mapbox.mapboxsdk.Mapbox;

/**
 * The app's Application. It keeps the application context for the stored models and helpers that
 * are given none, and hands Mapbox its access token for the route calls.
 */
public class NavigationApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));
    }

    public static Context getAppContext() {
        return appContext;
    }
}
