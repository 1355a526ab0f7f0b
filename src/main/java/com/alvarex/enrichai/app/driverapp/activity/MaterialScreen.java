/*
 * Lets the driver pick the trip's material and passes it on to the weight step. onCreate adds one
 * radio button, labelled with the material name from LocationIdentifier.getLocationIdentifier().
 * It also keeps the incoming IplObject and a WeightScreen intent. onClickToWeightScreen copies the
 * checked button's label into the IplObject and starts WeightScreen with it under the "iplObj"
 * key. The options menu offers a call action, handled by alertPhoneCallCheck.
 */
package com.alvarex.enrichai.app.driverapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.customwidget.DialogBoxActivity;
import com.alvarex.enrichai.app.driverapp.init.UserSessionManager;
import com.alvarex.enrichai.app.driverapp.models.IplObject;
import com.alvarex.enrichai.app.driverapp.models.LocationIdentifier;

public class MaterialScreen extends DialogBoxActivity {

    UserSessionManager session;
    private IplObject iplObject;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_sceern);
        initLayoutVariable();
    }

    private void initLayoutVariable() {
        actionBarSetup();
        // Read once here; onClickToWeightScreen writes the chosen material into this same object
        // before forwarding it.
        iplObject = getIntent().getParcelableExtra("iplObj");
        // Built once and reused, so each click puts the same extra again on one intent instance.
        intent = new Intent(getApplicationContext(), WeightScreen.class);
        radioButtonDynamicallyAdded();
    }



    public void onClickToWeightScreen(View view) {
        try {
            RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
            RadioButton rb = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
            // No button is found when nothing is checked
            String rs = rb != null ? rb.getText().toString() : null;
            // Covers three cases: nothing checked (View.NO_ID), a checked id with no matching view,
            // and a blank label. Any of them keeps the driver on this screen.
            if (rg.getCheckedRadioButtonId() == View.NO_ID || rs == null || rs.isEmpty()) {
                Toast.makeText(getApplicationContext(), "कृपया माल चुने !!!", Toast.LENGTH_SHORT).show();
            } else {
                // The chosen material goes into the truck-quantity slot of IplObject; WeightScreen
                // later sets that slot again from the trip's material name.
                iplObject.setTruckQuantity(rs);
                intent.putExtra("iplObj",iplObject);
                startActivity(intent);
            }
        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage());
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the call item triggers an action, but every item returns true, so the event counts
        // as consumed either way.
        switch (item.getItemId()) {
            case (R.id.action_call):
                alertPhoneCallCheck();
                break;
        }
        return true;
    }
    /**
     * Adds exactly one choice, so the group only ever offers the trip's single material. It must
     * run after setContentView so that radioGroup1 can be found.
     */
    private void radioButtonDynamicallyAdded() {
        RadioGroup rgp = (RadioGroup)findViewById(R.id.radioGroup1);
        RadioButton radioButton = new RadioButton(this);
        // Relies on the shared LocationIdentifier instance having been filled by PickDropScreen's
        // API call.
        radioButton.setText( LocationIdentifier.getLocationIdentifier().getTripDetail().getMaterialName());
        radioButton.setTextColor(getResources().getColor(R.color.button_color));
        // Id 0 differs from the View.NO_ID that RadioGroup reports when nothing is checked.
        radioButton.setId(0);

        RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        rgp.addView(radioButton, rprms);
    }
}
