/*
 * Shows the drivers linked to the logged-in truck one at a time, lets the user cycle through them,
 * and passes the chosen driver on to PickDropScreen. On creation it asks for a
 * battery-optimisation exemption and for storage and phone-state permissions. Then, if
 * validateSession() yields a "token_id", it fills the views from LoginResponse.getLoginUser() and
 * starts location tracking. Tracking needs both location permissions: startTrackingService
 * requests any missing ones under code 2, and onRequestPermissionsResult calls it again with the
 * outcome. The field counter is the one shared index into driverObj, used by the profile buttons,
 * the image download and the hand-off.
 */
package com.alvarex.enrichai.app.driverapp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.customwidget.DialogBoxActivity;
import com.alvarex.enrichai.app.driverapp.models.DriverDetailObject;
import com.alvarex.enrichai.app.driverapp.models.IplObject;
import com.alvarex.enrichai.app.driverapp.models.LoginResponse;
import com.alvarex.enrichai.app.driverapp.services.AndroidLocationServices;
import com.alvarex.enrichai.app.driverapp.services.AutostartReceiver;
import com.alvarex.enrichai.app.driverapp.services.CacheStore;
import com.alvarex.enrichai.app.driverapp.utils.Utility;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Relies on DialogBoxActivity for validateSession, actionBarSetup and onClickToLogout, and
 * overrides its checkPermission.
 */
public class IdentificationScreen extends DialogBoxActivity {

    private static final String TAG = IdentificationScreen.class.getSimpleName();
    private TextView showDriverName;
    private ImageView showDriverImage;
    private TextView showMobileNumber;
    private TextView showTruckNumber;
    private TextView textViewLicense;
    private ProgressBar pbar;
    /**
     * Index of the driver on screen within driverObj; it starts at 0, and NextProfile and
     * PreviousProfile keep it in 0..size-1.
     */
    int counter = 0;
    private String imgName;
    private CacheStore cacheStore = null;
    /**
     * setValueLayoutVariable replaces this with the parsed driver list; every get(counter) in this
     * class assumes the list holds at least one entry.
     */
    private List<DriverDetailObject> driverObj = new ArrayList<>();
    private IplObject iplObject;
    /**
     * True for 2000 ms after a first back press; a second press inside that window sends the task
     * to the background.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private Intent serviceHourly;
    private SharedPreferences preferences;
    private String accessToken;
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_screen);
        // Runs before the session check, so the battery and storage/phone-state prompts appear
        // even when no token is stored.
        checkPermission();
        accessToken = validateSession().get("token_id");
        preferences = getSharedPreferences("com.alvarex.enrichai", MODE_PRIVATE);
        // finish() only schedules the close and does not return, so the token check below still
        // runs for an "EXIT" launch.
        if(getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
        // Without a token the views stay unbound and tracking never starts; alarmManager then
        // stays null, which onRequestPermissionsResult tests before retrying for code 123.
        if(validateSession().get("token_id") != null)
            initLayoutVariable();
    }

    private void initLayoutVariable() {
        actionBarSetup();
        showDriverName = (TextView) findViewById(R.id.textView_driver);
        showDriverImage = (ImageView) findViewById(R.id.imageView_driver);
        showMobileNumber = (TextView) findViewById(R.id.textView_mobile);
        showTruckNumber = (TextView)findViewById(R.id.textView_truck_no);
        textViewLicense = (TextView) findViewById(R.id.textView_license);
        pbar = (ProgressBar) findViewById(R.id.progressBar1);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The broadcast that the repeating alarm in startTrackingService fires; it must be built
        // before that call.
        alarmIntent = PendingIntent.getBroadcast(this,0, new Intent(this, AutostartReceiver.class),0);

        // With no cached login user the inherited logout runs, but tracking below is still
        // started.
        if(LoginResponse.getLoginUser() != null)
            setValueLayoutVariable(LoginResponse.getLoginUser());
        else
            onClickToLogout();

        startTrackingService(true,true);
    }

    private void setValueLayoutVariable(LoginResponse loginUser) {
        // Rebuilds driverObj by re-parsing the JSON text of the login user's driver list; counter
        // is not reset here.
        driverObj = Utility.returnParsedJsonDriverList(loginUser.getDriversList().toString());
        Log.d(TAG, " Driver Object : "+driverObj.toString());
        // append adds the underlined truck number after whatever text the layout already holds.
        showTruckNumber.append(Html.fromHtml("<u>"+LoginResponse.getLoginUser().getTruckNumber()+"</u>"));
        showMobileNumber.setText(driverObj.get(counter).getDriverMobileNumber());
        showDriverName.setText(driverObj.get(counter).getDriverName());
        textViewLicense.setText(driverObj.get(counter).getDriverLicence());
        imgName = driverObj.get(counter).getDriverImage();
        // Hidden here, then shown again by DownloadImageTask.onPreExecute while the image loads.
        pbar.setVisibility(View.GONE);
        new DownloadImageTask((ImageView) findViewById(R.id.imageView_driver)).execute(imgName);
    }

    /**
     * Advances counter with wrap-around: with 3 drivers, 2 becomes 3, which equals size, so it
     * resets to 0. It then refreshes the same fields as setValueLayoutVariable and starts a new
     * image download.
     */
    public void NextProfile(View view) {
        counter ++;
        if(driverObj.size() == counter)
            counter = 0;
        showMobileNumber.setText(driverObj.get(counter).getDriverMobileNumber());
        showDriverName.setText(driverObj.get(counter).getDriverName());
        textViewLicense.setText(driverObj.get(counter).getDriverLicence());
        String imgName = driverObj.get(counter).getDriverImage();
        new DownloadImageTask((ImageView) findViewById(R.id.imageView_driver)).execute(imgName);
    }

    /**
     * Steps back with wrap-around: with 3 drivers, 0 becomes -1 and is set to size-1 = 2.
     */
    public void PreviousProfile(View view) {
        counter--;
        if(counter < 0)
            counter = driverObj.size() -1;
        showMobileNumber.setText(driverObj.get(counter).getDriverMobileNumber());
        showDriverName.setText(driverObj.get(counter).getDriverName());
        textViewLicense.setText(driverObj.get(counter).getDriverLicence());
        String imgName = driverObj.get(counter).getDriverImage();
        new DownloadImageTask((ImageView) findViewById(R.id.imageView_driver)).execute(imgName);
    }

    /**
     * Copies the truck number and the driver at counter into an IplObject and passes it to
     * PickDropScreen under the "iplObj" extra.
     */
    public void onClickToPickDropScreen(View view) {
        Intent intent = new Intent(this, PickDropScreen.class);
        iplObject = new IplObject();
        iplObject.setTruckNumber(LoginResponse.getLoginUser().getTruckNumber());
        iplObject.setDriverId(driverObj.get(counter).getDriverId());
        iplObject.setDriverName(driverObj.get(counter).getDriverName());
        iplObject.setDriverImage(driverObj.get(counter).getDriverImage());
        iplObject.setDriverNumber(driverObj.get(counter).getDriverMobileNumber());
        intent.putExtra("iplObj", iplObject);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // moveTaskToBack keeps the activity alive in the background rather than finishing it.
        if (doubleBackToExitPressedOnce) {
            moveTaskToBack(true);
        }
        else{
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "कृपया बाहर जाने के लिए दो बार बटन दबाएं", Toast.LENGTH_SHORT).show();

        // Clears the flag after 2000 ms, so both presses must fall inside that window.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
         }
    }

    /**
     * Loads a driver image from a URL off the main thread, looking it up in CacheStore under that
     * same URL first, and puts the bitmap into the ImageView given to the constructor.
     */
    private class DownloadImageTask extends AsyncTask<String,Void,Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown for every load, cached or not; only a non-null result hides it again in
            // onPostExecute.
            pbar.setVisibility(View.VISIBLE);
        }
        @Override
        protected Bitmap doInBackground(String... urls) {
            // Also sets the outer cacheStore field.
            cacheStore = CacheStore.getInstance();
            String urldisplay = urls[0];
            Bitmap icon = cacheStore.getCacheFile(urls[0]);

            // Download only when the image is not cached yet
            if(icon == null){
                try {
                    // A failure while opening or decoding leaves icon null; a failure in close or
                    // saveCacheFile still returns the decoded bitmap.
                    InputStream in = new URL(urldisplay).openStream();
                    icon = BitmapFactory.decodeStream(in);
                    in.close();
                    cacheStore.saveCacheFile(urls[0], icon);

                } catch (Exception e) {
                    Log.e("Error", String.valueOf(e.getMessage()));

                    e.printStackTrace();
                }
            }
            return icon;
        }

        public boolean fileExist(String fname){
            File file = getBaseContext().getFileStreamPath(fname);
            return file.exists();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // On a null result the image is left unchanged and the progress bar stays visible.
            if (result != null) {
                bmImage.setImageBitmap(result);
                pbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With checkPermission true the method checks the location permissions itself; with false it
     * takes isPermissionGranted from a permission callback as given.
     */
    private void startTrackingService(boolean checkPermission, boolean isPermissionGranted) {
        // Collect the location permissions that are not granted yet
        if(checkPermission){
            Set<String> permissions = new HashSet<>();
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            // Any missing permission ends the method here; the callback for request code 2
            // re-enters with the result.
            if(!permissions.isEmpty()){
                // The version check guards only the request: below Android M nothing is asked, but
                // the method still returns.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)

                requestPermissions(permissions.toArray(new String[permissions.size()]), 2);
                return;
            }
            // Reached only when both location permissions are already held.
            isPermissionGranted = true;
        }
        if(isPermissionGranted){

            // ContextCompat uses the foreground-service start on Android O and later, and a plain
            // startService before that.
            ContextCompat.startForegroundService(this, new Intent(this, AndroidLocationServices.class));

            // An inexact repeating alarm on the elapsed-since-boot clock: the first trigger is 15
            // * 1000 = 15 000 ms after boot and the interval is 15 000 ms. The system may shift or
            // batch deliveries.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    15 * 1000,
                    15 * 1000,
                    alarmIntent);
        }else{
            // Records tracking as off under "status" in the com.alvarex.enrichai preferences.
            preferences.edit().putBoolean("status", false).apply();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results mean the request was cancelled, not answered: checkPermission's request 123
        // was open. Once that one is answered, tracking is set up (and location asked) again.
        if (requestCode == 2 && grantResults.length > 0) {
            // Every result must be granted: fine granted but coarse denied gives false, so
            // tracking is turned off.
            boolean granted = true;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            startTrackingService(false, granted);
        } else if (requestCode == 123 && alarmManager != null) {
            startTrackingService(true, true);
        }
    }

    /**
     * Returns true only below Android M, or when at least one of the storage and phone-state
     * permissions is granted. It returns false while a request or dialog is pending.
     */
    @Override
    public boolean checkPermission() {
        boolean success = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
            // Opens the system prompt for a battery-optimisation exemption on every call while the
            // app has none.
            if(!powerManager.isIgnoringBatteryOptimizations(packageName))
            {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }

            int writeStorageResult = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
            int readPhoneStateResult = ContextCompat.checkSelfPermission(this, READ_PHONE_STATE);

            // A request is made only when both are denied; if either is granted, nothing is asked.
            if (writeStorageResult != PackageManager.PERMISSION_GRANTED && readPhoneStateResult != PackageManager.PERMISSION_GRANTED

                    ) {
                // When no rationale is due for either permission it asks directly; otherwise a
                // dialog explains first and its Yes button asks. Both paths use request code 123.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)  && !ActivityCompat.shouldShowRequestPermissionRationale(
                        this, READ_PHONE_STATE)


                ) {
                    ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE,
                            READ_PHONE_STATE

                    }, 123);

                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setCancelable(true);
                    dialogBuilder.setTitle("Permission necessary");
                    dialogBuilder.setMessage("All the permission are necessary");

                    dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ActivityCompat.requestPermissions(IdentificationScreen.this, new String[]{WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE
                            }, 123);

                        }
                    });

                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();

                }
            } else {
                success = true;
            }
        } else {

            success = true;

        }
        return success;
    }
}
