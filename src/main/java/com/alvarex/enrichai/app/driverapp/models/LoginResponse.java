/*
 * Models the login response parsed by Gson, holding the session token, vehicle and operator
 * details and the drivers list, and stores the logged-in user as JSON in the app's private
 * SharedPreferences. getLoginUser returns a static cached user, loading it from storage while the
 * cache is null. saveInBackground requires a token that passes Methods.valid, writes this object
 * on an AsyncTask, and reloads the cache from storage before notifying the callback. localLogout
 * clears both the stored entry and the cache, so getLoginUser returns null until the next save.
 * LocationIdentifier reads this cache to check the token before it saves.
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

public class LoginResponse extends BaseApiResponse {

    /**
     * saveInBackground and localLogout throw unless this token passes Methods.valid, and
     * hasValidSession reports the result of that same check.
     */
    @SerializedName("token")
    private String sessionToken;


    @SerializedName("truck_number")
    private String truckNumber;

    @SerializedName("vehicle_id")
    private Integer vehicleId;

    @SerializedName("tsp_id")
    private Integer tspId;

    @SerializedName("fleet_owner_device_id")
    private String fleetOwnerDeviceId;

    @SerializedName("operator_number")
    private String operatorNumber;

    /**
     * Initialised to null, and Gson leaves it null when drivers_list is missing; checkNull treats
     * both null and empty as incomplete.
     */
    @SerializedName("drivers_list")
    private List<DriversList> driversList = null;

    @SerializedName("obd_device")
    private String obdDevice;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Integer getTspId() {
        return tspId;
    }

    public void setTspId(Integer tspId) {
        this.tspId = tspId;
    }

    public String getFleetOwnerDeviceId() {
        return fleetOwnerDeviceId;
    }

    public void setFleetOwnerDeviceId(String fleetOwnerDeviceId) {
        this.fleetOwnerDeviceId = fleetOwnerDeviceId;
    }

    public String getOperatorNumber() {
        return operatorNumber;
    }

    public void setOperatorNumber(String operatorNumber) {
        this.operatorNumber = operatorNumber;
    }

    public List<DriversList> getDriversList() {
        return driversList;
    }

    public void setDriversList(List<DriversList> driversList) {
        this.driversList = driversList;
    }

    public String getObdDevice() {
        return obdDevice;
    }

    public void setObdDevice(String obdDevice) {
        this.obdDevice = obdDevice;
    }

    /**
     * Returns true when the response is incomplete: any of token, truck number, vehicleId, tspId,
     * fleet owner device id, operator number or drivers list is null, the drivers list is empty,
     * or the fleet owner device id is the empty string. obdDevice is not checked, so a response
     * whose drivers_list is [] yields true, while one missing only obd_device yields false.
     */
    public boolean checkNull() {
        // the session token is left out of the log
        Log.d("TAG", "Tester Response : truckNumber=" + truckNumber + ", vehicleId=" + vehicleId);
        return sessionToken == null || truckNumber == null || vehicleId == null || tspId == null || fleetOwnerDeviceId == null || operatorNumber == null || driversList == null || driversList.isEmpty() || fleetOwnerDeviceId.equals("") || fleetOwnerDeviceId == "" || vehicleId.equals("");
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "token='" + sessionToken+ '\'' +
                "truckNumber='" + truckNumber + '\'' +
                ", vehicleId=" + vehicleId +
                ", tspId=" + tspId +
                ", fleetOwnerDeviceId='" + fleetOwnerDeviceId + '\'' +
                ", operatorNumber='" + operatorNumber + '\'' +
                ", driversList=" + driversList +
                ", obdDevice='" + obdDevice + '\'' +
                '}';
    }

    //**************************************** Local Storage Methods ****************************************//
    private static final String SAVED_USER_TAG_KEY= "ipl.driver.login";
    private static final String TAG = LoginResponse.class.getSimpleName();

    /**
     * Shared cache of the logged-in user. Being static keeps it out of Gson's output, and volatile
     * lets getLoginUser's unlocked null check see values set by the synchronized loaders or by
     * localLogout.
     */
    private static transient volatile LoginResponse LOGIN_USER = null;

    /**
     * Returns null when no user has been saved, after localLogout, or when the stored JSON fails
     * to parse; while the cache is null, each call reads storage again.
     */
    public static LoginResponse getLoginUser(){
        if (LOGIN_USER != null) return LOGIN_USER;
        readSavedUser();
        return LOGIN_USER;
    }

    private static synchronized void readSavedUser(){
            try
            {
                SharedPreferences sp = NavigationApplication.getAppContext().getSharedPreferences(NavigationApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);

                if(sp != null && sp.contains(SAVED_USER_TAG_KEY))
                {
                    LOGIN_USER = new Gson().fromJson(sp.getString(SAVED_USER_TAG_KEY, null), LoginResponse.class);
                }

            }
            catch (Exception e){
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
    }

    /**
     * Returns true only when the key exists and parsing succeeds, which lets the save task confirm
     * what commit wrote.
     */
    private static synchronized boolean updateSavedUser(){
            try
            {
                SharedPreferences sp = NavigationApplication.getAppContext().getSharedPreferences(NavigationApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);

                if(sp != null && sp.contains(SAVED_USER_TAG_KEY))
                {
                    LOGIN_USER = new Gson().fromJson(sp.getString(SAVED_USER_TAG_KEY, null), LoginResponse.class);
                    return true;
                }

            }
            catch (Exception e){
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        return false;
    }

    public interface SaveCallback {
        public void onSave(boolean ifSaved, LoginResponse user);
    }
    /**
     * Marked transient so it stays out of the stored JSON. For this instance it guards the start
     * of a save and the whole logout.
     */
    final transient Object MUTEX = new Object();

    /**
     * Throws RuntimeException on the calling thread, before anything is written, when this
     * object's token fails Methods.valid.
     */
    public synchronized void saveInBackground(final SaveCallback saveCallback) {
        if(!Methods.valid(getSessionToken())) throw new RuntimeException("You can't process without valid access token");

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

                            // Serializes this outer instance as it is when the task runs;
                            // transient and static fields are left out.
                            spe.putString(SAVED_USER_TAG_KEY, new Gson().toJson(LoginResponse.this));
                            if(spe.commit()) {
                                return updateSavedUser();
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
                    // Called on the main thread with the reloaded static user rather than this
                    // object; after a failed save that value may be null or stale.
                    if(saveCallback != null) saveCallback.onSave(ifSaved, LOGIN_USER);
                }
            }.execute();
        }
    }

    //**************************************** Functional Methods ****************************************//

    public boolean hasValidSession(){
        // Checks this instance's token, not the cached user's.
        return Methods.valid(getSessionToken());
    }

    public interface LogoutCallback {
        public void beforeLogout();
        public void afterLogout();
    }

    /**
     * Runs synchronously on the calling thread and throws RuntimeException when this instance's
     * token does not pass Methods.valid. Writing null through putString removes the key, so
     * readSavedUser's contains check fails afterwards. The cache is cleared only after commit
     * succeeds; a failed commit or an exception returns false and leaves the cached user in place.
     */
    public boolean localLogout(){
        if(!Methods.valid(sessionToken)) throw new RuntimeException("You can't process without valid session");

        synchronized (MUTEX) {
            try
            {
                SharedPreferences sp = NavigationApplication.getAppContext().getSharedPreferences(NavigationApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);

                if(sp != null)
                {
                    SharedPreferences.Editor spe = sp.edit();

                    spe.putString(SAVED_USER_TAG_KEY, null);
                    if(spe.commit()) {
                        LoginResponse.LOGIN_USER = null;
                        return true;
                    }
                }

                return false;
            }
            catch (Exception e){
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
            return false;
        }
    }
}
