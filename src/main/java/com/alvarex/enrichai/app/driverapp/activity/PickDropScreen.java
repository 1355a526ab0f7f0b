/*
 * Fetches the logged-in vehicle's current trip and decides which step the driver goes to next.
 * onCreate reads the session token; only when one exists does it set up the views and call the
 * location-identifier API with the vehicle id from LoginResponse. A non-null response body is
 * saved through saveInBackground. Only inside that save callback does the destination-site view
 * get its click handler, so taps before then do nothing. The crusher view is clickable at once and
 * leads to CrusherScreen. Every forward hop attaches the IplObject as "iplObj".
 */
package com.alvarex.enrichai.app.driverapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.api.ApiClient;
import com.alvarex.enrichai.app.driverapp.customwidget.DialogBoxActivity;
import com.alvarex.enrichai.app.driverapp.models.ConfirmDetailResponse;
import com.alvarex.enrichai.app.driverapp.models.IplObject;
import com.alvarex.enrichai.app.driverapp.models.LocationIdentifier;
import com.alvarex.enrichai.app.driverapp.models.LoginResponse;
import com.alvarex.enrichai.app.driverapp.models.PickDropRequest;
import com.alvarex.enrichai.app.driverapp.utils.Methods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First screen of a trip. It loads the vehicle's trip through the location-identifier API, then
 * routes to MaterialScreen, NavigationViewActivity or CrusherScreen depending on the trip status.
 */
public class PickDropScreen extends DialogBoxActivity {
    private final static String TAG = PickDropScreen.class.getSimpleName();
    /**
     * Replaced in onCreate by the incoming "iplObj" extra, which is null if the caller sent none.
     */
    IplObject iplObject = new IplObject();
    ProgressBar pbar;
    LocationIdentifier locationIdentifier = null;
    /**
     * Filled only on the trip_ongoing branch, just before it is passed on as "routeInfo".
     */
    ConfirmDetailResponse confirmDetailResponse = new ConfirmDetailResponse();
    RelativeLayout destination_site;
    Intent intent;
    String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_drop);
        // Without a token, no view setup or API call happens and the screen stays inert.
        accessToken = validateSession().get("token_id");
        iplObject = getIntent().getParcelableExtra("iplObj");
        if(accessToken !=null){
            initLayoutVariable();
        }
    }


    private void initLayoutVariable() {
        actionBarSetup();
        pbar = (ProgressBar) findViewById(R.id.progressBar_pick);
        //Progress Bar
        pbar.setVisibility(View.VISIBLE);
        //EnrichAi Api Calls
        apiCallToLocationIdentifierData();
        findViewById(R.id.destination_crusher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickToCrusherScreen(view);
            }
        });
        destination_site = (RelativeLayout) findViewById(R.id.destination_site);
    }

    private void apiCallToLocationIdentifierData() {
        PickDropRequest pickDropRequest = new PickDropRequest();
        // The vehicle id comes from the static login user, so login must have finished earlier in
        // the same process.
        pickDropRequest.setVehicleId(LoginResponse.getLoginUser().getVehicleId());

        if(accessToken != null){
            try {
                ApiClient.getSingletonApiClient().locationIdentifier(pickDropRequest, accessToken, new Callback<LocationIdentifier>() {
                    @Override
                    public void onResponse(Call<LocationIdentifier> call, Response<LocationIdentifier> response) {
                        // Retrofit gives a null body for non-2xx responses, which falls through to
                        // the error prompt below.
                        locationIdentifier = response.body();
                        // Hide Progress Bar once the response is received
                        pbar.setVisibility(View.GONE);
                        Log.d(TAG, "Mission PicknDrop Apis Response is : " + response.body());
                        if (locationIdentifier != null) {
                            // The handler is attached only once this save reports back, whatever
                            // its done flag says. onClickToMaterialScreen reads the status from
                            // the shared instance rather than from this response.
                            locationIdentifier.saveInBackground(new LocationIdentifier.SaveCallback() {
                                @Override
                                public void onSave(boolean done, LocationIdentifier savedLocationIdentifier) {
                                    destination_site.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onClickToMaterialScreen(view);
                                        }
                                    });
                                }
                            });
                        } else {
                            Methods.showPromptMessage("सिस्टम में कुछ प्रॉब्लम आ गयी थी, कृपया पुन: प्रयास करें..");
                        }
                    }

                    // Network or conversion failures leave the progress bar visible, since only
                    // onResponse hides it.
                    @Override
                    public void onFailure(Call<LocationIdentifier> call, Throwable t) {
                        Methods.showPromptMessage("सिस्टम में कुछ प्रॉब्लम आ गयी थी, कृपया पुन: प्रयास करें..");
                    }
                });

            } catch (Exception e) {
                Log.d("TAG", "PicknDrop Error Message :" + e.getMessage());
            }

        }

    }

    /**
     * Routes by trip status. trip_created starts material selection, and trip_ongoing resumes
     * navigation with data rebuilt from the saved response. Any other status shows a delivery
     * alert and stays on this screen.
     */
    public void onClickToMaterialScreen(View view) {

        String status = LocationIdentifier.getLocationIdentifier().getStatus();
        Log.d(TAG, "Trip Status : " + status);
        if (status.equals("trip_created")) {
            intent = new Intent(getApplicationContext(), MaterialScreen.class);
            startActivityWithIntent();
        } else if (status.equals("trip_ongoing")) {

            intent = new Intent(getApplicationContext(), NavigationViewActivity.class);
            // Route and status are copied from the earlier location-identifier response instead of
            // a confirm call, filling the same "routeInfo" extra that SummaryScreen sends.
            confirmDetailResponse.setRouteInfo(locationIdentifier.getRouteInfo());
            confirmDetailResponse.setTripStatus(status);

            // Clears the stored truck destination before navigation starts, as SummaryScreen does
            // too.
            session.setTruckDestination(null, false);
            iplObject.setTruckQuantity(locationIdentifier.getTripDetail().getMaterialName());
            // The loaded weight arrives as text and is parsed here; for example "42.5" becomes
            // 42.5. A non-numeric value makes parseDouble throw.
            iplObject.setTruckWeight(Double.parseDouble(locationIdentifier.getTripDetail().getLoadedWeight()));
            iplObject.setTruckFuel(locationIdentifier.getFuel());
            // crusherEnable false and routeInfo match the extras SummaryScreen sends, so
            // NavigationViewActivity starts the same way from either path.
            intent.putExtra("crusherEnable", false);

            intent.putExtra("routeInfo", confirmDetailResponse);
            intent.putExtra("iplObj", iplObject);
            startActivityWithIntent();

        } else
            showAlertMessage(0, "संदेश", getApplicationContext().getString(R.string.alert_delivery));
    }

    public void onClickToCrusherScreen(View view) {
        intent = new Intent(getApplicationContext(), CrusherScreen.class);
        startActivityWithIntent();
    }

    /**
     * Puts iplObject again, which simply replaces the identical extra set on the trip_ongoing
     * branch.
     */
    private void startActivityWithIntent() {
        intent.putExtra("iplObj", iplObject);
        startActivity(intent);
    }
}
