/*
 * Shows the road route from the driver's position to the trip's destination on a Mapbox map, and
 * leads either to turn-by-turn navigation or, once the truck is close enough, to the next screen.
 * Creation takes the destination from intent extras, the session or the current trip. The
 * map-ready callback then fetches a route, and its response fills the arrival and distance labels
 * and frames the camera. Later resumes fetch a second route with an older directions client, used
 * only to refresh those labels. Two Firebase listeners on this truck's messages keep an unread
 * count and the list behind a message dialog; they are attached in onStart and onResume and
 * removed in onStop.
 */
package com.alvarex.enrichai.app.driverapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.adapter.MessageAdapter;
import com.alvarex.enrichai.app.driverapp.api.ApiClient;
import com.alvarex.enrichai.app.driverapp.customwidget.DialogBoxActivity;
import com.alvarex.enrichai.app.driverapp.models.CrusherSite;
import com.alvarex.enrichai.app.driverapp.models.DeliverySiteLocation;
import com.alvarex.enrichai.app.driverapp.models.FleetOwnerDeviceIdResponse;
import com.alvarex.enrichai.app.driverapp.models.IplObject;
import com.alvarex.enrichai.app.driverapp.models.LocationIdentifier;
import com.alvarex.enrichai.app.driverapp.models.LoginResponse;
import com.alvarex.enrichai.app.driverapp.models.RequestTspId;
import com.alvarex.enrichai.app.driverapp.models.SentMessage;
import com.alvarex.enrichai.app.driverapp.models.TripDetails;
import com.alvarex.enrichai.app.driverapp.services.LocationService;
import com.alvarex.enrichai.app.driverapp.utils.Methods;
import com.alvarex.enrichai.app.driverapp.utils.Utility;
import com.alvarex.enrichai.app.driverapp.utils.Utils;
import com.mapbox.directions.v5.DirectionsAdapterFactory;
import com.mapbox.directions.v5.models.DirectionsResponse;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.exceptions.InvalidLatLngBoundsException;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationSource;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.plugins.locationlayer.LocationLayerPlugin;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher;
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute;
import com.mapbox.services.android.navigation.v5.navigation.NavigationRoute;
import com.mapbox.services.android.telemetry.location.LocationEngine;
import com.mapbox.services.android.telemetry.location.LocationEngineListener;
import com.mapbox.services.android.telemetry.location.LocationEnginePriority;
import com.mapbox.services.android.telemetry.permissions.PermissionsManager;
import com.mapbox.services.api.directions.v5.MapboxDirections;
import com.mapbox.services.api.directions.v5.models.DirectionsRoute;
import com.mapbox.services.commons.models.Position;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The activity is its own map-ready callback, location listener and directions callback, so map
 * readiness, location fixes and fetchRoute's answers all arrive in the methods below.
 */
@SuppressWarnings("ALL")
public class NavigationViewActivity extends DialogBoxActivity implements
        OnMapReadyCallback, LocationEngineListener, Callback<DirectionsResponse> {
    private static final String TAG_APPLICATION = NavigationViewActivity.class.getSimpleName();
    /**
     * Duration in milliseconds passed to each animated camera move.
     */
    private static final int CAMERA_ANIMATION_DURATION = 1000;
    private static final String TAG = "DirectionsActivity";
    private static final String DIRECTIONS_RESPONSE = "directions-route.json";
    // Navigation related variables
    private NavigationMapRoute mapRoute;
    /**
     * Route in the navigation directions model, set by onResponseConfigureMap;
     * launchNavigationWithRoute needs it non-null, and resumes don't replace it.
     */
    private com.mapbox.directions.v5.models.DirectionsRoute route;
    private Marker currentMarker;
    /**
     * Origin for every route request, from the engine's last or latest fix, or a fixed fallback
     * point when no fix is known yet.
     */
    private Point currentLocation;
    /**
     * Destination point rebuilt from latitude and longitude each time onMapDesitination runs.
     */
    private Point destination;
    /**
     * Passed to NavigationLauncher; set to false in initLayoutVariable and not changed elsewhere
     * here.
     */
    private boolean shouldSimulateRoute;

    private LocationEngine locationEngine;
    private LocationLayerPlugin locationLayer;
    private PermissionsManager permissionsManager;

    @BindView(R.id.launchRouteBtn)
    Button launchRouteBtn;
    @BindView(R.id.mapView)
    MapView mapView;

    @BindView(R.id.layout_direction)
    LinearLayout linearLayout;

    /**
     * Not bound by ButterKnife; looked up again on each route response.
     */
    TextView arrivalTime;
    TextView distanceTime;

    @BindView(R.id.text_dest)
    TextView textDest;
    @BindView(R.id.image_breakdown)
    ImageView imageBreakdown;
    @BindView(R.id.image_message)
    ImageView imageMessage;

    @BindView(R.id.txt_count)
    TextView txtCount;

    @BindView(R.id.image_gps)
    ImageView imageGps;


    /**
     * Parcelable from the "iplObj" extra, handed to the breakdown alert and forwarded to whichever
     * screen comes next.
     */
    private IplObject iplObject;
    private MapboxMap mapboxMap;

    private String accessToken;
    private FleetOwnerDeviceIdResponse fleetOwnerDeviceIdResponse;
    private DeliverySiteLocation deliverySiteLocation;

    /**
     * Holds only the intent's "crusherEnable" extra; the session's "crusher_enable" flag is
     * checked separately wherever it matters.
     */
    private Boolean crusherEnable = false;
    private CrusherSite crusherSite;
    @BindView(R.id.loading)
    ProgressBar loading;

    /**
     * Built by launchNavigationWithRoute to start LocationService, and again by
     * OnClickLoadUnloadScreen to stop it.
     */
    Intent intentService;

    /**
     * Root "messages" node; both listeners and the read-status write sit under its child for the
     * login's tsp id.
     */
    DatabaseReference databaseMessages;
    private SentMessage sentMessage;

    /**
     * Destination coordinates in degrees, filled by setInitLayout and used for the marker,
     * fetchRoute and the GPS button.
     */
    private double latitude;
    private double longitude;

    /**
     * Same destination as a Position, longitude first, for fetchRouteOnResume.
     */
    private Position destiny;
    private Position origin;

    /**
     * Route from fetchRouteOnResume, read only for the labels and the arrival check in
     * setActionToPerform.
     */
    private DirectionsRoute existRoute;

    /**
     * Created each time the message dialog opens; the list listener notifies it only when it isn't
     * null.
     */
    MessageAdapter array_adapter ;

    /**
     * Query of the last setLayoutMessageCount call, which onStop also uses to remove the list
     * listener.
     */
    private Query messagesQuery;
    private ValueEventListener messageListListener, messageCountListener;

    /**
     * Shared state: the list listener rewrites it, and the dialog adapter and the item click read
     * it by position.
     */
    List<SentMessage> msgList = new ArrayList<>();

    private Dialog list_dialog;

    List<LatLng> points = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        databaseMessages = FirebaseDatabase.getInstance().getReference().child("messages");
        setContentView(R.layout.activity_navigation_view);
        // Token from the session's "token_id" entry, sent with the fleet device id request and to
        // the location service.
        accessToken = validateSession().get("token_id");
        // Seeds the field from the logged-in user so it holds a value before the resume request
        // replaces it.
        fleetOwnerDeviceIdResponse = new FleetOwnerDeviceIdResponse(LoginResponse.getLoginUser().getFleetOwnerDeviceId());
        // Binding has to come after setContentView and before mapView.onCreate, since mapView is a
        // ButterKnife field and stays null until bind runs.
        ButterKnife.bind(this);
        Utility.checkPermissions(this);
        mapView.onCreate(savedInstanceState);
        initLayoutVariable();
    }

    private void initLayoutVariable() {
        actionBarSetup();
        initOnClick();
        iplObject = getIntent().getParcelableExtra("iplObj");
        mapSyncCall();
        shouldSimulateRoute = false;
        setLayoutMessageCount();
        // Marks this intent so that the first mapResumeCall only clears the mark and skips its own
        // route fetch; onMapReady fetches the first route instead.
        getIntent().setAction("Already created");
        crusherEnable = getIntent().getExtras().getBoolean("crusherEnable", false);
        setInitLayout();

    }

    private void mapSyncCall() {
        mapView.getMapAsync(this);
    }

    /***
     * @see this method sets the initial layout and the destination of the map
     */
    private void setInitLayout() {
        // The crusher branch runs when either the intent flag or the session's "crusher_enable"
        // value is "true"; for example, intent false with session "true" still lands here.
        if (crusherEnable || session.getTruckDestination().get("crusher_enable").equals("true")) {
            crusherSite = (CrusherSite) getIntent().getSerializableExtra("crusherSite");
            // Without a crusher site extra, the coordinates and name stored in the session are
            // used instead.
            if (crusherSite != null) {
                Log.d(TAG, crusherSite.toString());
                latitude = Double.parseDouble(crusherSite.getLat().toString());
                longitude = Double.parseDouble(crusherSite.getLon().toString());
                // Appends the site name to the label's existing text, so the layout's text acts as
                // a prefix.
                textDest.setText(textDest.getText().toString() + crusherSite.getCrusherSiteName().toString());
            } else {
                latitude = Double.parseDouble(session.getTruckDestination().get("latitude"));
                longitude = Double.parseDouble(session.getTruckDestination().get("longitude"));
                textDest.setText(textDest.getText().toString() + session.getTruckDestination().get("crusher_site_name").toString());
            }
        } else {
            makeCallButton();
            // Non-crusher trips head to the delivery site of the trip held by LocationIdentifier.
            TripDetails tripDetail = LocationIdentifier.getLocationIdentifier().getTripDetail();
            deliverySiteLocation = tripDetail.getDeliverySiteLocation();
            textDest.setText(textDest.getText().toString() + tripDetail.getDeliverySiteName());
            latitude = deliverySiteLocation.getLat();
            longitude = deliverySiteLocation.getLon();
            Log.d(TAG, "Alex OPD Device : " + LoginResponse.getLoginUser().toString());
        }

        // Position takes longitude first, so a site at latitude 12.0 and longitude 77.5 becomes
        // fromCoordinates(77.5, 12.0).
        destiny = Position.fromCoordinates(longitude, latitude);

    }

    @SuppressWarnings( {"MissingPermission"})
    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
        if (locationLayer != null) {
            locationLayer.onStart();
        }

        // Listens to the children of messages/<tspId> whose "truck" child equals this truck's
        // number; onStop removes the listener and the next onStart adds it again.
        messageListListener = databaseMessages.child(LoginResponse.getLoginUser().getTspId().toString()).orderByChild("truck").equalTo(LoginResponse.getLoginUser().getTruckNumber()).
                addValueEventListener(
                        new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // The list is refilled from the full snapshot on every change. The
                                // dialog adapter wraps msgList directly and is told of the change,
                                // so it shows the current contents.
                                msgList.clear();
                                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                    SentMessage sM = postSnapshot.getValue(SentMessage.class);
                                    Log.d("TAG", "Alex Message List :" + sM.toString());
                                    // Inserting at index 0 reverses the snapshot order; Firebase
                                    // returns equal "truck" values in key order, so the list ends
                                    // up in descending key order.
                                    msgList.add(0, sM);
                                }
                                if (array_adapter != null) array_adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        }
                );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the server for the fleet owner device id on every resume; the answer arrives
        // asynchronously in the callback below.
        apiCallToGetFleetDeviceId(new RequestTspId(LoginResponse.getLoginUser().getTspId()));
        setLayoutMessageCount();
        mapResumeCall();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

        // Only the listener is removed here; the engine stays active until onDestroy, and
        // mapResumeCall adds the listener back.
        if (locationEngine != null) {
            locationEngine.removeLocationEngineListener(this);
        }
    }

    private void setLayoutMessageCount() {
        // One count listener at a time: each call replaces the one of the call before.
        if (messageCountListener != null) messagesQuery.removeEventListener(messageCountListener);
        messagesQuery = databaseMessages.child(LoginResponse.getLoginUser().getTspId().toString()).orderByChild("truck").equalTo(LoginResponse.getLoginUser().getTruckNumber());
        messageCountListener = messagesQuery.addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Counts rows whose status is not "read": three messages with one of them
                        // read show "2".
                        int count = 0;
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            SentMessage sentMessage = postSnapshot.getValue(SentMessage.class);
                            if (!sentMessage.getStatus().equals("read")) {
                                count++;
                            }
                        }
                        txtCount.setText(count + "");
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }
        );
    }

    private void mapResumeCall() {
        setLayoutMessageCount();
        mapView.onResume();
        if (locationEngine != null) {
            locationEngine.addLocationEngineListener(this);
            if (!locationEngine.isConnected()) {
                locationEngine.activate();
            }
        }

        Log.v("Example", "onResume");

        // The first resume after onCreate finds "Already created", clears it and skips the fetch.
        // A later resume, such as one after returning from navigation, finds null, refreshes the
        // location engine and requests a route for the labels.
        String action = getIntent().getAction();

        if (action != null && action.equals("Already created")) {
            getIntent().setAction(null);
        } else {
            // If driver hasn't started navigation, get current location as origin
            initLocationEngine();

            // Without a fix, the same fixed fallback point that onMapDesitination uses becomes the
            // origin.
            if (currentLocation == null) {
                LatLng pointc = new LatLng(28.431159, 77.069853);
                currentLocation = Point.fromLngLat(pointc.getLongitude(), pointc.getLatitude());
            }

            // Converts the Point to the older client's Position, longitude first.
            origin = Position.fromCoordinates(currentLocation.longitude(), currentLocation.latitude());
            fetchRouteOnResume(origin, destiny);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
        if (locationLayer != null) {
            locationLayer.onStop();
        }
        // Added again by onStart and onResume; until then the database keeps no hold on this screen.
        // The stored query serves after a log-out too, when no login is left to build it from.
        messagesQuery.removeEventListener(messageListListener);
        messagesQuery.removeEventListener(messageCountListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (locationEngine != null) {
            // Stops updates and deactivates the engine made in initLocationEngine; nothing else
            // here releases it.
            locationEngine.removeLocationUpdates();
            locationEngine.deactivate();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Bound through ButterKnife. A later setOnClickListener on the same button in
     * onResponseConfigureMap or setActionToPerform replaces this binding, because a view holds
     * only one click listener.
     */
    @OnClick(R.id.launchRouteBtn)
    public void onRouteLaunchClick() {
        launchNavigationWithRoute();
    }

    @SuppressWarnings( {"MissingPermission"})
    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // Keeps the map for the marker, route layer and camera calls, each of which needs it set
        // first.
        this.mapboxMap = mapboxMap;
        callMapRoute();
    }

    /**
     * The engine must exist before the location layer, which takes it as an argument, and mapRoute
     * must exist before a route response reaches onResponseConfigureMap.
     */
    private void callMapRoute() {
        initLocationEngine();
        initLocationLayer();
        initMapRoute();
        onMapDesitination(new LatLng(latitude, longitude));
    }

    /****
     * @param point
     * @see this is map destination method , will fetch the route from source to destination.
     */
    public void onMapDesitination(LatLng point) {
        destination = Point.fromLngLat(point.getLongitude(), point.getLatitude());
        launchRouteBtn.setEnabled(true);
        // Moves the single destination marker, creating it on the first call.
        setCurrentMarkerPosition(point);
        // Both branches fetch; they differ only in the fixed origin used when no location fix
        // exists yet.
        if (currentLocation != null) {
            fetchRoute();
        } else {
            LatLng pointc = new LatLng(28.431159, 77.069853);
            currentLocation = Point.fromLngLat(pointc.getLongitude(), pointc.getLatitude());
            fetchRoute();
        }
    }


    @SuppressWarnings( {"MissingPermission"})
    @Override
    public void onConnected() {
        // Updates are requested only once the engine reports a connection; the activate call in
        // initLocationEngine leads here.
        locationEngine.requestLocationUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only stores the fix. No route is fetched here; the GPS button, a resume or the map
        // callback uses the new value.
        currentLocation = Point.fromLngLat(location.getLongitude(), location.getLatitude());
    }

    @Override
    public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
        // Responses with no body or no routes are dropped here, so onResponseConfigureMap can
        // safely take the first route.
        if (validRouteResponse(response)) {
            onResponseConfigureMap(response);
        }
    }

    /***
     *
     * @param response
     * @see it will execute when map find the new source and destination for navigation
     */
    public void onResponseConfigureMap(Response<DirectionsResponse> response) {
        // Print some info about the route
        route = response.body().routes().get(0);
        hideLoading();
        // Draw the route on the map
        launchRouteBtn.setEnabled(true);
        // Draws the route with mapRoute, which initMapRoute must already have created.
        mapRoute.addRoute(route);
        boundCameraToRoute();
        Log.e(TAG, "Route Distance : " + Utils.formatRoute(route.distance().doubleValue()).toString());
        Log.d(TAG, "Route Duration : " + Utils.formatTime(route.duration().doubleValue()));
        Log.d(TAG, "Route Arrival : " + Utils.formatArrivalTime(route.duration().doubleValue()));

        arrivalTime = (TextView) findViewById(R.id.text_time);
        arrivalTime.setText(getApplicationContext().getString(R.string.dest_msg_appr)
                + Utils.formatArrivalTime(route.duration().doubleValue()));
        distanceTime = (TextView) findViewById(R.id.text_distance);
        // Keeps two decimals, so a value of 12.3456 from formatRoute shows as "12.35".
        String distance = String.format("%.2f", Utils.formatRoute(route.distance().doubleValue()));
        String distTime = Utils.formatTime(route.duration()) + " ( " + distance + " कि. मि.)";
        distanceTime.setText(distTime);
        linearLayout.setVisibility(View.VISIBLE);
        Log.d(TAG, "Alex Distance : " + route.distance());
        // Mapbox route distance is in metres, so a route under 200 m counts as arrived. The
        // button's text changes and its click opens the next screen instead of starting
        // navigation; a later longer route doesn't switch it back.
        if (route.distance() < 200.0) {
            launchRouteBtn.setText("यात्रा पूरी हुई");

            launchRouteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnClickLoadUnloadScreen();
                }
            });
        }
    }

    @Override
    public void onFailure(Call<DirectionsResponse> call, Throwable throwable) {
        Timber.e(throwable.getMessage());
        hideLoading();
        Toast.makeText(this, "Error: " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings( {"MissingPermission"})
    private void initLocationEngine() {
        // One engine for the screen's life: a later resume sets it up again instead of leaving a
        // replaced one running.
        if (locationEngine == null) locationEngine = new LocationSource(this);
        // An interval of 0 with a fastest interval of 1000 ms asks for fixes as often as the
        // source offers them, but at most one per second.
        locationEngine.setPriority(LocationEnginePriority.HIGH_ACCURACY);
        locationEngine.setInterval(0);
        locationEngine.setFastestInterval(1000);
        locationEngine.addLocationEngineListener(this);
        locationEngine.activate();

        // Seeds currentLocation from the last known fix, so a route can be requested before the
        // first update arrives.
        if (locationEngine.getLastLocation() != null) {
            Location lastLocation = locationEngine.getLastLocation();
            currentLocation = Point.fromLngLat(lastLocation.getLongitude(), lastLocation.getLatitude());
        }
    }

    /***
     * @see init on click button for this activity
     */
    private void initOnClick() {
        imageBreakdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads iplObject at click time, after initLayoutVariable has set it.
                alertBreakDownCheck(iplObject);
            }
        });
        alertMessageCheck();
        imageGps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-centres the marker on the destination and fetches a new route from the latest
                // fix.
                onMapDesitination(new LatLng(latitude, longitude));
            }
        });
    }


    private void apiCallToGetFleetDeviceId(RequestTspId requestTspId) {

        ApiClient.getSingletonApiClient().getFleetOwnerDeviceId(requestTspId,
                accessToken,
                new Callback<FleetOwnerDeviceIdResponse>() {
                    @Override
                    public void onResponse(Call<FleetOwnerDeviceIdResponse> call, Response<FleetOwnerDeviceIdResponse> response) {
                        // The field takes the body as it is, which may be null; only a non-null
                        // body updates the logged-in user's fleet owner device id.
                        fleetOwnerDeviceIdResponse = response.body();
                        Log.d(TAG, "Mission PicknDrop Apis Response is : " + String.valueOf(response.body()));
                        if (fleetOwnerDeviceIdResponse != null) {
                            LoginResponse.getLoginUser().setFleetOwnerDeviceId(fleetOwnerDeviceIdResponse.getFleetOwnerDeviceId());
                        } else {
                            // A null body and a failed call show the same prompt.
                            Methods.showPromptMessage("\u0938\u093f\u0938\u094d\u091f\u092e \u092e\u0947\u0902 \u0915\u0941\u091b \u092a\u094d\u0930\u0949\u092c\u094d\u0932\u092e \u0906 \u0917\u092f\u0940 \u0925\u0940, \u0915\u0943\u092a\u092f\u093e \u092a\u0941\u0928: \u092a\u094d\u0930\u092f\u093e\u0938 \u0915\u0930\u0947\u0902..");
                        }
                    }

                    @Override
                    public void onFailure(Call<FleetOwnerDeviceIdResponse> call, Throwable t) {
                        Methods.showPromptMessage("\u0938\u093f\u0938\u094d\u091f\u092e \u092e\u0947\u0902 \u0915\u0941\u091b \u092a\u094d\u0930\u0949\u092c\u094d\u0932\u092e \u0906 \u0917\u092f\u0940 \u0925\u0940, \u0915\u0943\u092a\u092f\u093e \u092a\u0941\u0928: \u092a\u094d\u0930\u092f\u093e\u0938 \u0915\u0930\u0947\u0902..");
                    }
                });


    }

    /****
     * @see method to check alert message
     */
    private void alertMessageCheck() {
        ImageView msg_button = (ImageView) findViewById(R.id.image_message);
        msg_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog and adapter are built on every click. The adapter wraps msgList
                // itself, so the list listener's notify refreshes an open dialog.
                list_dialog = new Dialog(NavigationViewActivity.this);
                list_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                list_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                list_dialog.setContentView(R.layout.list_dialog);


                final ListView list = (ListView) list_dialog.findViewById(R.id.msg_list); //This is your listview itself
                array_adapter = new MessageAdapter(NavigationViewActivity.this, R.layout.notification_message, msgList) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View row = super.getView(position, convertView, parent);
                        // Read rows get a light grey background and others white; the colour is
                        // set on every bind because rows are reused.
                        if (getItem(position).getStatus().equals("read")) {
                            row.setBackgroundColor(Color.LTGRAY);
                        } else {
                            row.setBackgroundColor(Color.WHITE);
                        }
                        return row;
                    }
                };
                list.setAdapter(array_adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> adapter, final View v, int position, long arg3) {

                        TextView listText = (TextView) v.findViewById(R.id.subtitle);
                        String text = listText.getText().toString();
                        // Positions in msgList match the adapter's, because the adapter is backed
                        // by the same list.
                        final String msg_id = msgList.get(position).getMsgId();

                        if (!msgList.get(position).getStatus().equals("read")) {
                            // The clicked row itself; child indexes only cover visible rows
                            v.setBackgroundColor(Color.LTGRAY);
                            // Writing "read" to messages/<tspId>/<msgId>/status fires both
                            // listeners, which refresh the unread count and the list.
                            FirebaseDatabase.getInstance().getReference().child("messages")
                                    .child(LoginResponse.getLoginUser().getTspId().toString())
                                    .child(msg_id).child("status").setValue("read");
                        }

                        // The row's subtitle text is shown whether or not the message was already
                        // read.
                        showAlertMessage(0, "", text);
                    }
                });

                Button positiveButton = (Button) list_dialog.findViewById(R.id.positive_button);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        list_dialog.dismiss();
                    }
                });


                list_dialog.show();
            }
        });
    }

    @SuppressWarnings( {"MissingPermission"})
    private void initLocationLayer() {
        // Needs mapView, mapboxMap and the engine, so it runs only after onMapReady and
        // initLocationEngine.
        locationLayer = new LocationLayerPlugin(mapView, mapboxMap, locationEngine);
        // 4: tracking mode
        locationLayer.setLocationLayerEnabled(4);
    }

    private void initMapRoute() {
        mapRoute = new NavigationMapRoute(mapView, mapboxMap);
    }

    private void initManualMapRoute() {
        mapRoute = new NavigationMapRoute(mapView, mapboxMap);

        // Get a local route response
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(DirectionsAdapterFactory.create())
                .create();
        DirectionsResponse response = gson.fromJson(loadJsonFromAsset(
                DIRECTIONS_RESPONSE), DirectionsResponse.class);
        mapRoute.addRoute(response.routes().get(0));
        route = response.routes().get(0);
        Log.d("NavigationView", "Alex Route : " + route.toString());
        if (route.distance() > 25d) {
            launchRouteBtn.setEnabled(true);
            mapRoute.addRoute(route);
            boundCameraToRoute();
            Log.d("Route Duration : ", Utils.formatTime(route.duration().doubleValue()));
            Log.d("Route Arrival : ", Utils.formatArrivalTime(route.duration().doubleValue()));

            arrivalTime = (TextView) findViewById(R.id.text_time);
            arrivalTime.append(Utils.formatArrivalTime(route.duration().doubleValue()));

            distanceTime = (TextView) findViewById(R.id.text_distance);
            String distance = String.format("%.2f", Utils.formatRoute(route.distance().doubleValue()));
            String distTime = Utils.formatTime(route.duration()) + " ( " + distance + " कि. मि.)";
            distanceTime.setText(distTime);

            linearLayout.setVisibility(View.VISIBLE);
        } else {
            Snackbar.make(mapView, "Please select a longer route", Snackbar.LENGTH_SHORT).show();
        }

    }

    /***
     * @see fetch the route between two location
     */
    private void fetchRoute() {
        // Uses the navigation SDK's route builder with this activity as the callback, so the
        // answer lands in onResponse or onFailure; the spinner stays up until hideLoading runs.
        NavigationRoute.builder()
                .accessToken(Mapbox.getAccessToken())
                .origin(currentLocation)
                .destination(destination)
                .build()
                .getRoute(this);
        loading.setVisibility(View.VISIBLE);
    }

    /***
     * @param origin
     * @param destiny
     * @see this method fetch the route between the two locations
     */
    private void fetchRouteOnResume(Position origin, Position destiny) {

        // Built with the older services client on the "driving" profile and the base URL from
        // resources. Its route model differs from route's, so the result only feeds
        // setActionToPerform and can't be launched.
        MapboxDirections client = new MapboxDirections.Builder()
                        .setAccessToken(Mapbox.getAccessToken())
                        .setOrigin(origin)
                        .setDestination(destiny)
                        .setProfile("driving")
                        .setBaseUrl(getString(R.string.mapbox_base_url))
                        .build();
        loading.setVisibility(View.VISIBLE);
        client.enqueueCall(new Callback<com.mapbox.services.api.directions.v5.models.DirectionsResponse>() {
            @Override
            public void onResponse(Call<com.mapbox.services.api.directions.v5.models.DirectionsResponse>
                                           call, Response<com.mapbox.services.api.directions.v5.models.DirectionsResponse>
                                           response) {
                hideLoading();
                // You can get the generic HTTP info about the response
                Log.d(TAG, "Response code: " + response.code());
                // A null body or an empty route list is only logged; the labels keep their earlier
                // values.
                if (response.body() == null) {
                    Log.e(TAG, "No routes found, make sure you set the right user and access token.");
                } else if (response.body().getRoutes().size() < 1) {
                    Log.e(TAG, "No routes found");
                } else {
                    Log.d(TAG, "Distance: " + response.body().getRoutes().get(0).getDistance());
                    existRoute = response.body().getRoutes().get(0);
                    Log.d(TAG, "Alex Route : " + existRoute.toString());
                    setActionToPerform();
                }
            }

            @Override
            public void onFailure(Call<com.mapbox.services.api.directions.v5.models.DirectionsResponse>
                                              call, Throwable throwable) {
                Log.e(TAG, "Error: " + throwable.getMessage());
                hideLoading();
                Toast.makeText(NavigationViewActivity.this, "Error: " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setActionToPerform() {
        arrivalTime = (TextView) findViewById(R.id.text_time);
        arrivalTime.setText(getApplicationContext().getResources().getString(R.string.dest_msg_appr)
                + Utils.formatArrivalTime(existRoute.getDuration()));
        distanceTime = (TextView) findViewById(R.id.text_distance);
        String distance = String.format("%.2f", Utils.formatRoute(existRoute.getDistance()));
        String distTime = Utils.formatTime(existRoute.getDuration()) + " ( " + distance + " कि. मि.)";
        distanceTime.setText(distTime);
        linearLayout.setVisibility(View.VISIBLE);
        Log.d("TAG", "ALEX EXIST DISTANCE : " + existRoute.getDistance());
        // The threshold here is 500 m, not 200 m, so a resumed route of 450 m switches the button
        // while the first fetch would not.
        if (existRoute.getDistance() < 500.0) {
            launchRouteBtn.setText("यात्रा पूरी हुई");
            launchRouteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnClickLoadUnloadScreen();
                }
            });
        }
    }

    /***
     * @see  method to start the service
     */
    private void launchNavigationWithRoute() {
        if (route != null) {
            // The location service starts unless both the intent flag and the session's
            // "crusher_enable" are true; intent true with session "false" still starts it.
            if (!crusherEnable || !session.getTruckDestination().get("crusher_enable").equals("true")) {
                intentService = new Intent(this, LocationService.class);
                intentService.putExtra("accessToken", accessToken);
                startService(intentService);
                Log.d(TAG, "Alex Service start");
            }
            // Navigation opens only when a route has arrived; without one the click does nothing.
            NavigationLauncher.startNavigation(this, route, null, shouldSimulateRoute);
        }
    }

    private boolean validRouteResponse(Response<DirectionsResponse> response) {
        return response.body() != null && response.body().routes() != null
                && response.body().routes().size() > 0;
    }

    private void hideLoading() {
        if (loading.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the bar's space in the layout while hiding it.
            loading.setVisibility(View.INVISIBLE);
        }
    }

    public void boundCameraToRoute() {
        if (route != null) {
            // The geometry is an encoded polyline at six-digit precision, decoded into points for
            // the bounds.
            List<Point> routeCoords = LineString.fromPolyline(route.geometry(),
                    6).coordinates();
            List<LatLng> bboxPoints = new ArrayList<>();
            for (Point point : routeCoords) {
                bboxPoints.add(new LatLng(point.latitude(), point.longitude()));
            }
            // Bounds need at least two points, so the camera moves only for two or more.
            if (bboxPoints.size() > 1) {
                try {
                    LatLngBounds bounds = new LatLngBounds.Builder().includes(bboxPoints).build();
                    // left, top, right, bottom
                    int topPadding = 500;
                    int leftPadding = 50;
                    int rightPadding = 50;
                    int bottomPadding = 335;
                    animateCameraBbox(bounds, CAMERA_ANIMATION_DURATION, new
                            int[]{leftPadding, topPadding, rightPadding, bottomPadding});
                } catch (InvalidLatLngBoundsException exception) {
                    // When the builder throws, a toast takes the place of the camera move.
                    Toast.makeText(this, "Valid route not found.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Reads padding as index 0 left, 1 top, 2 right and 3 bottom, so callers must pass four values
     * in that order.
     */
    private void animateCameraBbox(LatLngBounds bounds, int animationTime, int[] padding) {
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding[0], padding[1],
                padding[2], padding[3]), animationTime);
    }

    private void animateCamera(LatLng point) {
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 16), CAMERA_ANIMATION_DURATION);
    }

    /**
     * Keeps one marker for the screen: the first call adds it, later calls move it, and a null
     * position does nothing.
     */
    private void setCurrentMarkerPosition(LatLng position) {
        if (position != null) {
            if (currentMarker == null) {
                MarkerViewOptions markerViewOptions = new MarkerViewOptions()
                        .position(position);
                currentMarker = mapboxMap.addMarker(markerViewOptions);
            } else {
                currentMarker.setPosition(position);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /***
     * @see button click load and unload activity
     */
    public void OnClickLoadUnloadScreen() {
        Intent intent;
        // This checks only the intent flag, not the session. CLEAR_TOP returns to an existing
        // PickDropScreen and drops the activities above it. Non-crusher trips stop LocationService.
        // Both forward the same iplObj.
        if (crusherEnable) {
            intent = new Intent(NavigationViewActivity.this, PickDropScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("iplObj", iplObject);
        } else {
            intentService = new Intent(NavigationViewActivity.this, LocationService.class);
            stopService(intentService);
            intent = new Intent(NavigationViewActivity.this, LoadUnloadActivity.class);
            intent.putExtra("iplObj", iplObject);
        }
        startActivity(intent);
    }

    private String loadJsonFromAsset(String filename) {
        // Loads a JSON file from the assets folder.

        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled; its "result" extra is shown as a long
        // toast.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
