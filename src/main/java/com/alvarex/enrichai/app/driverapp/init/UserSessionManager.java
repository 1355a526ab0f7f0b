/*
 * Keeps the driver's login session and chosen crusher-site destination in one private
 * SharedPreferences file, written through a single Editor made in the constructor.
 * createUserLoginSession and setTruckDestination both set the logged-in flag and commit
 * synchronously. getUserDetails and getTruckDestination read the values back into maps keyed by
 * the public KEY_ constants, with null for anything never stored. checkLogin and logoutUser start
 * LoginActivity from the held context when there is no session.
 */
package com.alvarex.enrichai.app.driverapp.init;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alvarex.enrichai.app.driverapp.activity.LoginActivity;
import com.alvarex.enrichai.app.driverapp.models.CrusherSite;

import java.util.HashMap;

public class UserSessionManager {

    /**
     * The editor is shared by every write method, so values put in one method are written by the
     * next commit on it.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    Context _context;

    /**
     * Only this app can read the file.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREFER_NAME = "IplDriverApp";
    public static final String KEY_DEVICE_ID = "fleet_owner_device_id";
    public static final String KEY_TRUCK_NO = "truck_no";
    public static final String KEY_TOKEN_ID = "token_id";
    public static final String KEY_CRUSHER_NAME = "crusher_site_name";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_CRUSHER_ENABLE = "crusher_enable";

    private static final String IS_USER_LOGIN = "IsUserLoggedIn";

    public UserSessionManager(Context context){
        this._context = context;
        // Opens the preferences file named by PREFER_NAME once per manager instance.
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Writes the three values and the logged-in flag in a single commit, so isUserLoggedIn turns
     * true only once they are all on disk.
     */
    public void createUserLoginSession(String fleet_owner_device_id, String truck_no, String token){

        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(KEY_DEVICE_ID, fleet_owner_device_id);
        editor.putString(KEY_TRUCK_NO, truck_no);
        editor.putString(KEY_TOKEN_ID,token);
        editor.commit();
    }

    /**
     * crusherEnable is unboxed by the if and putBoolean, so null throws NullPointerException. When
     * it is false, only the flag is written, crusherSite may be null, and any coordinates and name
     * stored earlier stay in the file.
     */
    public void setTruckDestination(CrusherSite crusherSite,Boolean crusherEnable){

        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putBoolean(KEY_CRUSHER_ENABLE, crusherEnable);

        if(crusherEnable) {
            // The coordinates are stored as their toString text and come back as strings from
            // getTruckDestination.
            editor.putString(KEY_LATITUDE, crusherSite.getLat().toString());
            editor.putString(KEY_LONGITUDE, crusherSite.getLon().toString());
            editor.putString(KEY_CRUSHER_NAME, crusherSite.getCrusherSiteName());
        }

        editor.commit();
    }


    /**
     * Always returns all four keys. Latitude, longitude and name are null if never stored, and the
     * enable entry is the text "true" or "false", defaulting to "false".
     */
    public HashMap<String, String> getTruckDestination(){

        Boolean truckEnable = pref.getBoolean(KEY_CRUSHER_ENABLE,false);

        HashMap<String, String> truckLocation = new HashMap<String, String>();

        truckLocation.put(KEY_LATITUDE, pref.getString(KEY_LATITUDE,null));
        truckLocation.put(KEY_LONGITUDE, pref.getString(KEY_LONGITUDE,null));
        truckLocation.put(KEY_CRUSHER_NAME, pref.getString(KEY_CRUSHER_NAME,null));
        truckLocation.put(KEY_CRUSHER_ENABLE, truckEnable.toString());

        return truckLocation;
    }


    /**
     * Returns true when it started LoginActivity because no session flag is set, and false
     * otherwise. FLAG_ACTIVITY_NEW_TASK is needed because the held context may not be an Activity.
     */
    public boolean checkLogin() {

        boolean redirection = false;

        // if, user is not logged in redirect him to Login Activity
        if (!this.isUserLoggedIn()) {

            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, LoginActivity.class);

            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Starting Login Activity
            _context.startActivity(i);

            redirection = true;
        }
        return redirection;
    }


    public HashMap<String, String> getUserDetails() {

        HashMap<String, String> user = new HashMap<String, String>();

        user.put(KEY_DEVICE_ID, pref.getString(KEY_DEVICE_ID, null));
        user.put(KEY_TRUCK_NO, pref.getString(KEY_TRUCK_NO, null));
        user.put(KEY_TOKEN_ID, pref.getString(KEY_TOKEN_ID, null));
        return user;
    }

    /**
     * clear followed by commit removes every key, including the session flag, so isUserLoggedIn
     * then reads the default false.
     */
    public void logoutUser() {

        // Clearing all user data from Shared Preferences
        editor.clear();
        editor.commit();

        editor.putBoolean(IS_USER_LOGIN, false);

        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, LoginActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starting Login Activity
        _context.startActivity(i);
    }

    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isUserLoggedIn() {
        // A missing flag defaults to false, so a new install or a cleared file counts as logged
        // out.
        return pref.getBoolean(IS_USER_LOGIN, false);
    }
}
