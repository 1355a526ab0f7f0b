/*
 * Shows the driver the load gathered so far and submits it to the confirm-detail API. The
 * IplObject from WeightScreen fills in quantity, fuel, weight, truck number, driver name and the
 * cached driver photo. Tapping confirm opens a dialog that back and outside taps cannot dismiss.
 * Its positive button sends the driver id and loaded weight from the IplObject, plus the route and
 * trip ids from LocationIdentifier's shared instance. A non-null response leads to
 * NavigationViewActivity; a null body or a failure shows a prompt and keeps the driver here.
 */
package com.alvarex.enrichai.app.driverapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.api.ApiClient;
import com.alvarex.enrichai.app.driverapp.customwidget.DialogBoxActivity;
import com.alvarex.enrichai.app.driverapp.models.ConfirmDetailRequest;
import com.alvarex.enrichai.app.driverapp.models.ConfirmDetailResponse;
import com.alvarex.enrichai.app.driverapp.models.IplObject;
import com.alvarex.enrichai.app.driverapp.models.LocationIdentifier;
import com.alvarex.enrichai.app.driverapp.services.CacheStore;
import com.alvarex.enrichai.app.driverapp.utils.Methods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SummaryScreen extends DialogBoxActivity {
    private final static String TAG = SummaryScreen.class.getSimpleName();
    IplObject iplObject;
    private Button button_sbm;
    TextView value_quantity, value_weight, value_fuel, truck_number, driver_name;
    ImageView driver_image;
    Intent intent;
    ConfirmDetailResponse confirmDetailResponse = null;
    private String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_screen);
        // Without a token, the layout is never filled and the confirm button gets no listener.
        accessToken = validateSession().get("token_id");
        if(accessToken != null)
        initLayoutVariable();

    }

    private void initLayoutVariable() {
        actionBarSetup();
        makeCallButton();
        iplObject = getIntent().getParcelableExtra("iplObj");
        Log.i(TAG, "IPL object Summary Screen : " + iplObject.toString());
        // Created once; OnClickToMapScreen only adds extras to it before starting it.
        intent = new Intent(this, NavigationViewActivity.class);
        value_quantity = (TextView) findViewById(R.id.text_view_quantity);
        value_weight = (TextView) findViewById(R.id.text_view_weight);
        value_fuel = (TextView) findViewById(R.id.text_view_fuel);
        truck_number = (TextView) findViewById(R.id.textView_truck);
        driver_name = (TextView) findViewById(R.id.textView_driver);
        driver_image = (ImageView) findViewById(R.id.imageView_driver);
        button_sbm = (Button) findViewById(R.id.button_confirm);
        setLayoutVariable();
    }


    public void setLayoutVariable() {
        // All setters share one try, so the first one that throws skips the rest. The confirm
        // listener is still attached after the catch.
        try {
            value_quantity.setText(iplObject.getTruckQuantity());
            // Each number is joined with a unit label; a weight of 42.5, for example, shows as
            // 42.5 followed by that label.
            value_fuel.setText(iplObject.getTruckFuel() + " लीटर");
            value_weight.setText(iplObject.getTruckWeight() + " टन");
            // append keeps the label text already in the layout and adds the number after it,
            // unlike the setText calls around it.
            truck_number.append(iplObject.getTruckNumber());
            driver_name.setText(iplObject.getDriverName());
            // The photo comes from CacheStore, looked up by the key stored in iplObject.
            driver_image.setImageBitmap(CacheStore.getInstance().getCacheFile(iplObject.getDriverImage()));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        onButtonClickListener();
    }

    public void onButtonClickListener() {
        button_sbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder a_builder = new AlertDialog.Builder(SummaryScreen.this);
                // With setCancelable(false), only the two buttons can close the dialog.
                a_builder.setMessage("पुष्टि करें")
                        .setCancelable(false)
                        .setPositiveButton(getApplicationContext().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        apiCallConfirmDetail();
                                    }
                                })
                        .setNegativeButton(getApplicationContext().getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = a_builder.create();
                alert.setTitle(getApplicationContext().getResources().getString(R.string.nochanges));
                alert.show();
                // Buttons are fetched after show(), since AlertDialog builds its buttons only when
                // shown; the colour changes must follow it.
                Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                pbutton.setTextColor(Color.parseColor("#231F20"));
                nbutton.setTextColor(Color.parseColor("#231F20"));
            }
        });
    }

    /**
     * Route and trip ids come from the shared LocationIdentifier loaded on PickDropScreen, while
     * driver id and weight come from the passed IplObject.
     */
    private void apiCallConfirmDetail() {
        ConfirmDetailRequest cDR = new ConfirmDetailRequest();
        cDR.setDriverId(iplObject.getDriverId());
        cDR.setLoadedWeight(iplObject.getTruckWeight());
        cDR.setRouteId(LocationIdentifier.getLocationIdentifier().getTripDetail().getRouteId());
        cDR.setTripId(LocationIdentifier.getLocationIdentifier().getTripDetail().getTripId());


        if(accessToken != null){
            try {
                ApiClient.getSingletonApiClient().confirmDetail(cDR,accessToken,new Callback<ConfirmDetailResponse>() {
                    @Override
                    public void onResponse(Call<ConfirmDetailResponse> call, Response<ConfirmDetailResponse> response) {
                        // Retrofit gives a null body for non-2xx responses, which lands in the
                        // prompt branch.
                        confirmDetailResponse = response.body();
                        Log.d(TAG, "Mission PicknDrop Apis Response is : " + response.body());
                        if (confirmDetailResponse != null) {
                            // Redirect to map screen
                            OnClickToMapScreen();

                        } else {
                            Methods.showPromptMessage("सिस्टम में कुछ प्रॉब्लम आ गयी थी, कृपया पुन: प्रयास करें..");
                        }
                    }

                    @Override
                    public void onFailure(Call<ConfirmDetailResponse> call, Throwable t) {
                        Methods.showPromptMessage("सिस्टम में कुछ प्रॉब्लम आ गयी थी, कृपया पुन: प्रयास करें..");
                    }
                });

            } catch (Exception e) {
                Log.d("TAG", "PicknDrop Error Message :" + e.getMessage());
            }

        }
    }


    /**
     * Clears the stored truck destination, then sends the same extras as PickDropScreen's
     * trip_ongoing path. The intent is reused, so a second confirmation overwrites the same
     * extras.
     */
    public void OnClickToMapScreen() {
        intent.putExtra("crusherEnable", false);
        session.setTruckDestination(null, false);
        intent.putExtra("iplObj", iplObject);
        intent.putExtra("routeInfo",confirmDetailResponse);
        startActivity(intent);

    }
}
