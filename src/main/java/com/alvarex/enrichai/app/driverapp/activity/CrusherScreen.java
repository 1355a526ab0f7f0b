/*
 * Fills a list with the names of the stored trip's crusher sites. A tap records that site as the
 * truck's destination in the session, then opens NavigationViewActivity with the site and the
 * received iplObject as extras. The name list and crusherSites are filled in the same order, which
 * is how a tapped row finds its site.
 */
package com.alvarex.enrichai.app.driverapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.customwidget.DialogBoxActivity;
import com.alvarex.enrichai.app.driverapp.models.CrusherSite;
import com.alvarex.enrichai.app.driverapp.models.IplObject;
import com.alvarex.enrichai.app.driverapp.models.LocationIdentifier;
import com.alvarex.enrichai.app.driverapp.utils.Methods;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the crusher sites of the stored trip. The chosen site becomes the truck's destination and
 * NavigationViewActivity opens in crusher mode.
 */
public class CrusherScreen extends DialogBoxActivity {

    private IplObject iplObject;
    /**
     * Starts empty, so with no stored LocationIdentifier the list shows no rows and no tap can
     * reach a site.
     */
    private List<CrusherSite> crusherSites = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crusher_screen);
        initLayoutVariable();
    }

    private void initLayoutVariable() {
        actionBarSetup();
        // Not read here; it is passed on to NavigationViewActivity when a site is tapped.
        iplObject = getIntent().getParcelableExtra("iplObj");
        // PickDropScreen lets the crusher destination be tapped before the trip has loaded.
        LocationIdentifier locationIdentifier = LocationIdentifier.getLocationIdentifier();
        if (locationIdentifier != null) {
            crusherSites = locationIdentifier.getCrusherSites();
        } else {
            Methods.showPromptMessage(RETRY_MESSAGE);
        }
        // Built in the order of crusherSites, so row i is crusherSites.get(i); tapping the third
        // row picks the site at index 2.
        List<String> siteNames = new ArrayList<>();
        for (CrusherSite crusherSite : crusherSites) {
            siteNames.add(crusherSite.getCrusherSiteName());
        }
        ListView crusherList = (ListView) findViewById(R.id.crusher_list);
        crusherList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, siteNames));
        crusherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onClickToCrusherSite(crusherSites.get(position));
            }
        });
    }

    private void onClickToCrusherSite(CrusherSite crusherSite) {
        // The destination is written to the session before the navigation screen is started.
        session.setTruckDestination(crusherSite, true);
        Intent intent = new Intent(this, NavigationViewActivity.class);
        intent.putExtra("crusherEnable", true);
        intent.putExtra("crusherSite", crusherSite);
        intent.putExtra("iplObj", iplObject);
        startActivity(intent);
    }
}
