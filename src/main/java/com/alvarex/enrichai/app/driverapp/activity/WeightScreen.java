/*
 * Collects the loaded weight and forwards the trip data to the summary step. On click, the masked
 * input is parsed and checked to lie between 30 and 50 inclusive. Only then is it written into the
 * IplObject, together with the material name and fuel from the shared LocationIdentifier. Clicks
 * less than one second apart are dropped. The filled object goes to SummaryScreen under "iplObj".
 */
package com.alvarex.enrichai.app.driverapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.customwidget.DialogBoxActivity;
import com.alvarex.enrichai.app.driverapp.models.IplObject;
import com.alvarex.enrichai.app.driverapp.models.LocationIdentifier;
import com.vicmikhailau.maskededittext.MaskedEditText;

public class WeightScreen extends DialogBoxActivity {
    private final static String TAG = WeightScreen.class.getSimpleName();
    /**
     * Starts at 0, and elapsedRealtime counts from boot, so the first click passes unless the
     * device booted less than a second earlier.
     */
    private long mLastClickTime = 0;
    private String weight, accessToken;
    private IplObject iplObject;
    private MaskedEditText maskedEditText;
    private Intent intent;
    private String decimal;
    private TextView materialType;
    private LocationIdentifier locationIdentifier;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_screen);

        accessToken = validateSession().get("token_id");

        initLayoutVariable();
        setLayoutVariable();
    }

    private void initLayoutVariable() {
        actionBarSetup();
        makeCallButton();
        maskedEditText = (MaskedEditText) findViewById(R.id.editText_weight);
        materialType = (TextView) findViewById(R.id.material_type);
        iplObject = getIntent().getParcelableExtra("iplObj");
        intent = new Intent(getApplicationContext(), SummaryScreen.class);

        // Kept as a reference; startSummaryActivity reads material and fuel through it.
        locationIdentifier = LocationIdentifier.getLocationIdentifier();

    }

    private void setLayoutVariable() {
        materialType.setText(LocationIdentifier.getLocationIdentifier().getTripDetail().getMaterialName());
    }


    public void onClickSummaryScreen(View view) {
        // Weight
        try {
            // Ignore repeated clicks within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            } else {
                // The time is stamped before validation, so even a rejected entry blocks another
                // try for one second.
                mLastClickTime = SystemClock.elapsedRealtime();
                weight = maskedEditText.getText().toString();
                // Empty or non-numeric text makes parseDouble throw inside validateQuantity. The
                // catch below logs it and asks the driver for a proper weight.
                if (validateQuantity(weight)) {
                    startSummaryActivity();
                }
            }
        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage());
            Toast.makeText(getApplicationContext(), "कृपया वजन सही चुने !!!", Toast.LENGTH_SHORT).show();
        }
    }

    private void startSummaryActivity() {
        //Get Object
        iplObject.setTruckQuantity(locationIdentifier.getTripDetail().getMaterialName());
        // Parses the same text that validateQuantity already accepted, so it cannot fail here.
        iplObject.setTruckWeight(Double.parseDouble(weight));
        iplObject.setTruckFuel(locationIdentifier.getFuel());

        Log.i(TAG, "IPL object : " + iplObject.toString());
        // Intent Driver information
        intent.putExtra("iplObj", iplObject);
        startActivity(intent);
    }

    /**
     * Bounds are inclusive: 30 and 50 pass, 29.9 gets the low-limit toast and 50.1 the high-limit
     * one. Only a true result lets the caller proceed.
     */
    private boolean validateQuantity(String weight) {
        boolean valid = false;
        Double quantity = Double.parseDouble(weight);
        if (quantity < 30) {
            Toast.makeText(getApplicationContext(), "लोड 30 टन से कम नहीं हो सकता!!", Toast.LENGTH_SHORT).show();
        } else if (quantity > 50) {
            Toast.makeText(getApplicationContext(), "लोड 50 टन से अधिक नहीं हो सकता!!", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }

        return valid;
    }
}
