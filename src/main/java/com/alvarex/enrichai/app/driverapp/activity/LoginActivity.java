/*
 * Logs a driver in with mobile number, password and push device token, then opens
 * IdentificationScreen. On creation it runs Utility.checkPermissions and its own battery and
 * storage/phone-state check before binding the views. The login result arrives in a callback: a
 * null body, an error flag or missing fields each stop with a message. Only a complete response
 * creates the session and is saved through saveInBackground, whose success starts the next screen.
 * showAlertMessage is the shared dialog for the forgot-password link and for login failures.
 */
package com.alvarex.enrichai.app.driverapp.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.api.ApiClient;
import com.alvarex.enrichai.app.driverapp.colordialog.PromptDialog;
import com.alvarex.enrichai.app.driverapp.init.UserSessionManager;
import com.alvarex.enrichai.app.driverapp.models.LoginRequest;
import com.alvarex.enrichai.app.driverapp.models.LoginResponse;
import com.alvarex.enrichai.app.driverapp.push.SharedPrefManager;
import com.alvarex.enrichai.app.driverapp.utils.Methods;
import com.alvarex.enrichai.app.driverapp.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class LoginActivity extends AppCompatActivity {

    private LoginRequest request;
    private LoginResponse loginUser;
    private EditText mobileET;
    private EditText passwordET;
    private View progressbarContainer;
    private static final String TAG = LoginActivity.class.getSimpleName();
    private TextView forgotPassword;
    private UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Utility.checkPermissions(this);
        checkPermission();
        session = new UserSessionManager(getApplicationContext());
        initLayoutVariable();
    }

    private void initLayoutVariable() {
        // The action bar can be absent, hence the null check; its title is replaced by a custom
        // layout.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.layout_gravity);
            getSupportActionBar().setTitle(null);
        }
        mobileET = (EditText) findViewById(R.id.login_id);
        passwordET = (EditText) findViewById(R.id.password);
        progressbarContainer = findViewById(R.id.progressBarContainer);

        forgotPassword = (TextView) findViewById(R.id.forgot_password);
        // The link only shows a message dialog of type 0 with a fixed string resource.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertMessage(0,"संदेश",getApplicationContext().getString(R.string.contact_ipl_operator));
            }
        });
    }

    public void onClickToIdentificationScreen(View view) {
        validate();
    }
    /**
     * Returns true below Android M, or when either the storage or the phone-state permission is
     * granted. When both are denied it makes request 123, directly or through a rationale dialog.
     * This class does not override onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        boolean success = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
            // Re-opens the battery-optimisation exemption prompt on every call while the app has
            // none.
            if(!powerManager.isIgnoringBatteryOptimizations(packageName))
            {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }

            int writeStorageResult = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
            int readPhoneStateResult = ContextCompat.checkSelfPermission(this, READ_PHONE_STATE);

            if (writeStorageResult != PackageManager.PERMISSION_GRANTED && readPhoneStateResult != PackageManager.PERMISSION_GRANTED

                    ) {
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

                            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE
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

    private void validate() {
        Methods.hideSoftKeyboard(this);
        String mobile = mobileET.getText().toString();
        String password = passwordET.getText().toString();
        // Only whether a token exists is logged, which keeps its value out of the log.
        String deviceId = SharedPrefManager.getInstance(this).getDeviceToken();
        Log.d(TAG, "Device Id present : "+(deviceId != null));
        request = new LoginRequest(mobile,password,deviceId);
        // Hidden again in both callbacks, before any dialog is shown.
        progressbarContainer.setVisibility(View.VISIBLE);
        try {
            ApiClient.getSingletonApiClient().login(request, new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // Retrofit gives a null body for a non-success HTTP status, which the first
                    // branch treats as a failed login.
                    loginUser = response.body();
                    progressbarContainer.setVisibility(View.GONE);
                    Log.d(TAG, "Login Response : "+response.toString());
                    if(loginUser == null) {
                        showAlertMessage(2,"गलती",getApplicationContext().getString(R.string.alert_login));
                    }
                    else if(loginUser.isError()){
                        showAlertMessage(2,"गलती",loginUser.getMessage());

                    } else {
                        // When checkNull is true the user only sees a toast, and no session is
                        // created.
                        if(loginUser.checkNull()){
                            Toast.makeText(getApplicationContext(), "Login detail missing...Please contact to operator", Toast.LENGTH_LONG).show();
                        } else {
                            // Stores the fleet owner device id, the typed mobile number and the
                            // server's session token before the user object is saved.
                            session.createUserLoginSession(loginUser.getFleetOwnerDeviceId(),mobile,loginUser.getSessionToken());
                            // Only a successful save moves on; otherwise the screen stays as it
                            // is, with no message. IdentificationScreen later reads the user from
                            // LoginResponse.getLoginUser().
                            loginUser.saveInBackground(new LoginResponse.SaveCallback() {
                                @Override
                                public void onSave(boolean status, LoginResponse currentUser) {
                                    if (status) {
                                        startActivity(new Intent(LoginActivity.this,IdentificationScreen.class));
                                        // Finishing removes the login screen from the back stack,
                                        // so back from IdentificationScreen does not return here.
                                        finish();
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    // Retrofit reports network and conversion errors here; the user gets a message
                    // asking to try again.
                    progressbarContainer.setVisibility(View.GONE);
                    showAlertMessage(2,"गलती","सिस्टम में कुछ प्रॉब्लम आ गयी थी, कृपया पुन: प्रयास करें..");
                }
            });
        } catch (Exception e) {
            // Catches only what is thrown while the call is being set up; later errors arrive in
            // onFailure.
            Log.d("TAG", "Error Message :" + e.getMessage());
        }
    }
    @Override
    public void onBackPressed() {
        // Opens the home screen and finishes this activity, then System.exit(0) ends the app's
        // whole process.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        System.exit(0);
    }

    /**
     * type is passed straight to PromptDialog.setDialogType; this class uses 0 for the
     * forgot-password notice and 2 for login errors. The single button only dismisses the dialog.
     */
    public void showAlertMessage(int type,String title, String text){
        new PromptDialog(this)
                .setDialogType(type)
                .setAnimationEnable(true)
                .setContentText(text)
                .setPositiveListener(Html.fromHtml("<font color='#231F20'>वापस जाएं</font>"), new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
