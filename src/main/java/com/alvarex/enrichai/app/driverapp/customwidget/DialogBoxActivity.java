package com.alvarex.enrichai.app.driverapp.customwidget;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.api.ApiClient;
import com.alvarex.enrichai.app.driverapp.colordialog.PromptDialog;
import com.alvarex.enrichai.app.driverapp.init.UserSessionManager;
import com.alvarex.enrichai.app.driverapp.models.IplObject;
import com.alvarex.enrichai.app.driverapp.models.LoginResponse;
import com.alvarex.enrichai.app.driverapp.models.PushMessage;
import com.alvarex.enrichai.app.driverapp.models.PushResponse;
import com.alvarex.enrichai.app.driverapp.utils.Methods;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the screens after sign-in: the session, the custom action bar with its call and log-out
 * controls, the shared dialogs, logout and the breakdown report.
 */
public class DialogBoxActivity extends AppCompatActivity {

    private static final int CALL_PERMISSION_REQUEST = 3;
    protected static final String RETRY_MESSAGE = "सिस्टम में कुछ प्रॉब्लम आ गयी थी, कृपया पुन: प्रयास करें..";

    protected UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new UserSessionManager(getApplicationContext());
    }

    /**
     * The session's user details; "token_id" is the API token. A signed-out user is sent to
     * LoginActivity first, and then the map holds nulls.
     */
    public HashMap<String, String> validateSession() {
        session.checkLogin();
        return session.getUserDetails();
    }

    public void actionBarSetup() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.layout_gravity);
            getSupportActionBar().setTitle(null);
            View logoutButton = getSupportActionBar().getCustomView().findViewById(R.id.logout);
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickToLogout();
                }
            });
        }
    }

    /**
     * Shows the call control of the custom action bar set by actionBarSetup.
     */
    public void makeCallButton() {
        if (getSupportActionBar() != null) {
            View callButton = getSupportActionBar().getCustomView().findViewById(R.id.image_call);
            callButton.setVisibility(View.VISIBLE);
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertPhoneCallCheck();
                }
            });
        }
    }

    public void alertPhoneCallCheck() {
        askToConfirm("क्या आप ऑपरेटर को कॉल करना चाहते हैं?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (checkPermission()) {
                    callOperator();
                } else {
                    ActivityCompat.requestPermissions(DialogBoxActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST);
                }
            }
        });
    }

    private void callOperator() {
        startActivity(new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + LoginResponse.getLoginUser().getOperatorNumber())));
    }

    /**
     * The call that alertPhoneCallCheck asked the permission for is placed once it is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CALL_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callOperator();
        }
    }

    /**
     * A yes/no question; only yes runs onYes.
     */
    private void askToConfirm(String message, DialogInterface.OnClickListener onYes) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), onYes)
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * True when the call permission that alertPhoneCallCheck needs is granted.
     */
    public boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * type selects the dialog style: 0 for a notice, 2 for an error.
     */
    public void showAlertMessage(int type, String title, String text) {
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

    /**
     * Clears the stored login and the session; logoutUser opens LoginActivity.
     */
    public void onClickToLogout() {
        LoginResponse loginUser = LoginResponse.getLoginUser();
        if (loginUser != null)
            loginUser.localLogout();
        session.logoutUser();
        finish();
    }

    /**
     * Asks the driver to confirm a breakdown, then tells the fleet owner's device the truck and the
     * driver by a push message.
     */
    public void alertBreakDownCheck(final IplObject iplObject) {
        askToConfirm("क्या ट्रक खराब हो गया है? मालिक को सूचना भेजें?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendBreakDownPush(iplObject);
            }
        });
    }

    private void sendBreakDownPush(IplObject iplObject) {
        PushMessage message = new PushMessage(LoginResponse.getLoginUser().getFleetOwnerDeviceId(),
                "ट्रक खराब",
                "ट्रक " + iplObject.getTruckNumber() + " खराब हो गया है। ड्राइवर: "
                        + iplObject.getDriverName() + " (" + iplObject.getDriverNumber() + ")");
        ApiClient.getSingletonApiClient().sendPush(message, new Callback<PushResponse>() {
            @Override
            public void onResponse(Call<PushResponse> call, Response<PushResponse> response) {
                // A null body (non-2xx) or no delivered message counts as a failed send.
                if (response.body() == null || response.body().getSuccess() == 0) {
                    Methods.showPromptMessage(RETRY_MESSAGE);
                } else {
                    Toast.makeText(getApplicationContext(), "मालिक को सूचना भेज दी गई है", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PushResponse> call, Throwable t) {
                Methods.showPromptMessage(RETRY_MESSAGE);
            }
        });
    }
}
