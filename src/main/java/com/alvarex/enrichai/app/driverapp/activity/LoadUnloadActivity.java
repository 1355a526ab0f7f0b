/*
 * Collects an unload weight from a masked input field and forwards it, together with the IplObject
 * received as "iplObj", to CameraActivity.
 */
package com.alvarex.enrichai.app.driverapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.customwidget.DialogBoxActivity;
import com.alvarex.enrichai.app.driverapp.models.IplObject;
import com.vicmikhailau.maskededittext.MaskedEditText;

public class LoadUnloadActivity extends DialogBoxActivity {
    MaskedEditText maskedEditText;
    Intent intent;
    IplObject iplObject;
    String weight,decimal;
    private String accessToken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_unload);
        accessToken = validateSession().get("token_id");
        initLayoutVariable();
    }

    private void initLayoutVariable() {
        actionBarSetup();
        makeCallButton();
        iplObject = getIntent().getParcelableExtra("iplObj");
        // One intent is built here and reused, so each tap overwrites its "unload_weight" extra.
        intent = new Intent(this,CameraActivity.class);
        intent.putExtra("iplObj",iplObject);
        maskedEditText = (MaskedEditText) findViewById(R.id.editText_weight_unload);

    }

    private void setLayoutVariable() {

    }

    public void OnClickToScanScreen(View view) {
        weight = maskedEditText.getText().toString();
        // Only non-empty input moves on, and the text is passed as typed without parsing; empty
        // input shows a toast instead.
        if (weight != null && !weight.isEmpty()) {
            intent.putExtra("unload_weight",weight);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "कृपया वजन सही चुने !!!", Toast.LENGTH_SHORT).show();
        }
    }
}
