package com.alvarex.enrichai.app.driverapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.alvarex.enrichai.app.driverapp.models.DriverDetailObject;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission and parsing helpers used by the screens.
 */
public class Utility {

    /**
     * Request code of the location request made here. IdentificationScreen answers code 2 and the
     * storage/phone request uses 123, so this one differs from both.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;

    /**
     * Asks for the location permissions that are not granted yet.
     */
    public static void checkPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), LOCATION_PERMISSION_REQUEST);
    }

    /**
     * Reads the text that List&lt;DriversList&gt;.toString() gives: unquoted keys and single-quoted
     * values, which Gson accepts in lenient mode. driverLicense and driverPhotoUrl fill
     * driverLicence and driverImage, and the text 'null' that toString writes for a missing value
     * becomes null again.
     */
    public static List<DriverDetailObject> returnParsedJsonDriverList(String driversText) {
        List<DriverDetailObject> drivers = new ArrayList<>();
        JsonArray array = new GsonBuilder().setLenient().create().fromJson(driversText, JsonArray.class);
        for (JsonElement element : array) {
            JsonObject driver = element.getAsJsonObject();
            String driverId = value(driver, "driverId");
            drivers.add(new DriverDetailObject(driverId == null ? null : Integer.valueOf(driverId),
                    value(driver, "driverName"),
                    value(driver, "driverLicense"),
                    value(driver, "driverPhotoUrl"),
                    value(driver, "driverMobileNumber")));
        }
        return drivers;
    }

    private static String value(JsonObject driver, String key) {
        String text = driver.get(key).getAsString();
        return text.equals("null") ? null : text;
    }
}
