/*
 * Models the location response that Gson fills from JSON keys such as crusher_sites, trip_details
 * and route_info, and keeps one copy of it as a JSON string in the app's private
 * SharedPreferences. getLocationIdentifier returns a static cached instance, loading it from
 * storage while that cache is still null. saveInBackground writes the current object on an
 * AsyncTask, reloads the static cache from what was stored, and hands that reloaded copy to the
 * callback on the main thread. Saving requires a stored login whose session token passes
 * Methods.valid.
 */
package com.alvarex.enrichai.app.driverapp.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.alvarex.enrichai.app.driverapp.init.NavigationApplication;
import com.alvarex.enrichai.app.driverapp.utils.Methods;

import java.util.List;

@SuppressWarnings("serial")
public class LocationIdentifier extends BaseApiResponse {

    /**
     * Gson leaves a list or object field null when its key is absent from the JSON, so callers
     * must check before iterating.
     */
    @SerializedName("crusher_sites")
    private List<CrusherSite> crusherSites;

    @SerializedName("trip_details")
    private TripDetails tripDetail;

    @SerializedName("fuel")
    private String fuel;

    @SerializedName("status")
    private String status;

    @SerializedName("route_info")
    private List<RouteInfo> routeInfo;

    public List<CrusherSite> getCrusherSites() {
        return crusherSites;
    }

    public void setCrusherSites(List<CrusherSite> crusherSites) {
        this.crusherSites = crusherSites;
    }

    public TripDetails getTripDetail() {
        return tripDetail;
    }

    public void setTripDetail(TripDetails tripDetail) {
        this.tripDetail = tripDetail;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<RouteInfo> getRouteInfo() {
        return routeInfo;
    }

    public void setRouteInfo(List<RouteInfo> routeInfo) {
        this.routeInfo = routeInfo;
    }

    @Override
    public String toString() {
        return "LocationIdentifier{" +
                "crusherSites=" + crusherSites +
                ", tripDetail=" + tripDetail +
                ", fuel='" + fuel + '\'' +
                ", status='" + status + '\'' +
                ", routeInfo=" + routeInfo +
                '}';
    }

    //**************************************** Local Storage Methods ****************************************//
    private static final String SAVED_LOCATION_TAG_KEY= "ipl.driver.location";
    private static final String TAG = LocationIdentifier.class.getSimpleName();

    /**
     * Cache shared by all callers. Gson skips static fields, and volatile lets the unlocked null
     * check in getLocationIdentifier see a value written inside the synchronized readers.
     */
    private static transient volatile LocationIdentifier LOCATION_IDENTIFIER = null;

    /**
     * Returns null when nothing has been saved or the stored JSON fails to parse, and in that case
     * each later call reads storage again.
     */
    public static LocationIdentifier getLocationIdentifier(){
        if (LOCATION_IDENTIFIER != null) return LOCATION_IDENTIFIER;
        readSavedLocationIdentifier();
        return LOCATION_IDENTIFIER;
    }


    /**
     * Replaces the cache only when the key exists; a missing key or an exception leaves it
     * unchanged, and errors are logged rather than thrown.
     */
    private static synchronized void readSavedLocationIdentifier(){
        try
        {
            SharedPreferences sp = NavigationApplication.getAppContext().getSharedPreferences(NavigationApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);

            if(sp != null && sp.contains(SAVED_LOCATION_TAG_KEY))
            {
                LOCATION_IDENTIFIER = new Gson().fromJson(sp.getString(SAVED_LOCATION_TAG_KEY, null), LocationIdentifier.class);
            }

        }
        catch (Exception e){
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }
    /**
     * Performs the same read as readSavedLocationIdentifier but returns true only when the key was
     * found and parsed, which lets the save task confirm the written value.
     */
    private static synchronized boolean updateSavedLocationIdentifier(){
        try
        {
            SharedPreferences sp = NavigationApplication.getAppContext().getSharedPreferences(NavigationApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);

            if(sp != null && sp.contains(SAVED_LOCATION_TAG_KEY))
            {
                LOCATION_IDENTIFIER = new Gson().fromJson(sp.getString(SAVED_LOCATION_TAG_KEY, null), LocationIdentifier.class);
                return true;
            }

        }
        catch (Exception e){
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        return false;
    }

    public interface SaveCallback {
        public void onSave(boolean ifSaved, LocationIdentifier locationIdentifier);
    }

    /**
     * Marked transient so Gson does not serialize it into the stored JSON.
     */
    final transient Object MUTEX = new Object();

    /**
     * Throws RuntimeException on the caller's thread, before any work starts, when the saved
     * login's token fails Methods.valid.
     */
    public synchronized void saveInBackground(final SaveCallback saveCallback) {
        if(!Methods.valid(LoginResponse.getLoginUser().getSessionToken())) throw new RuntimeException("You can't process without valid access token");

        synchronized (MUTEX) {
            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... voids) {

                    try
                    {
                        SharedPreferences sp = NavigationApplication.getAppContext().getSharedPreferences(NavigationApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);

                        if(sp != null)
                        {
                            SharedPreferences.Editor spe = sp.edit();

                            // Serializes this outer instance as it is when the task runs, so
                            // fields changed after saveInBackground returns but before the task
                            // runs are also written.
                            spe.putString(SAVED_LOCATION_TAG_KEY, new Gson().toJson(LocationIdentifier.this));
                            // commit writes synchronously and returns false on failure, which
                            // falls through to return false. The blocking write is acceptable here
                            // because the task runs off the main thread.
                            if(spe.commit()) {
                                return updateSavedLocationIdentifier();
                            }
                        }


                    }
                    catch (Exception e){
                        Log.e(TAG, e.getLocalizedMessage(), e);
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean ifSaved) {
                    super.onPostExecute(ifSaved);
                    // Runs on the main thread and passes the reloaded static copy rather than this
                    // object; after a failed save that value may be null or an older one.
                    if(saveCallback != null) saveCallback.onSave(ifSaved, LOCATION_IDENTIFIER);
                }
            }.execute();
        }
    }
}
