package com.alvarex.enrichai.app.driverapp.navigation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.TestSupport;
import com.alvarex.enrichai.app.driverapp.activity.LoadUnloadActivity;
import com.alvarex.enrichai.app.driverapp.activity.NavigationViewActivity;
import com.alvarex.enrichai.app.driverapp.activity.PickDropScreen;
import com.alvarex.enrichai.app.driverapp.init.UserSessionManager;
import com.alvarex.enrichai.app.driverapp.models.ConfirmDetailResponse;
import com.alvarex.enrichai.app.driverapp.models.CrusherSite;
import com.alvarex.enrichai.app.driverapp.models.IplObject;
import com.alvarex.enrichai.app.driverapp.models.LocationIdentifier;
import com.alvarex.enrichai.app.driverapp.models.LoginResponse;
import com.alvarex.enrichai.app.driverapp.services.LocationService;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.DirectionsHandler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The route to the destination on the map screen, and its end. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private static final String DONE = "यात्रा पूरी हुई";
    // Trip 501's delivery site, द्वारका साइट.
    private static final double SITE_LAT = 28.5921, SITE_LON = 77.0460;

    private IplObject ipl;
    private NavigationViewActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.resetStatics();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestSupport.signIn("9876543210", "driver123");
        TestSupport.loadTrip();
        ipl = TestSupport.ipl();
    }

    /** Opens the screen as SummaryScreen (or CrusherScreen) starts it and waits for its route. */
    private ActivityController<NavigationViewActivity> open(boolean crusher, CrusherSite site) throws Exception {
        Intent intent = new Intent(TestSupport.context(), NavigationViewActivity.class)
                .putExtra("crusherEnable", crusher).putExtra("iplObj", ipl);
        intent = site != null ? intent.putExtra("crusherSite", site) : intent.putExtra("routeInfo", new ConfirmDetailResponse());
        ActivityController<NavigationViewActivity> controller = Robolectric.buildActivity(NavigationViewActivity.class, intent).setup();
        activity = controller.get();
        awaitRoute();
        return controller;
    }

    private void awaitRoute() throws Exception {
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.loading).getVisibility() != View.VISIBLE
                        && activity.findViewById(R.id.layout_direction).getVisibility() == View.VISIBLE;
            }
        });
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A GPS fix the given metres north of the delivery site. */
    private static void fix(double metresNorth) {
        fix(SITE_LAT + metresNorth / 111195, SITE_LON);
    }

    private static void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) TestSupport.context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void routeFromFallbackThenTripEndsNearTheSite() throws Exception {
        open(false, null);
        // No fix yet: the route starts at the fixed fallback point, 18.05 km at 40 km/h.
        assertTrue(DirectionsHandler.lastRequest(), DirectionsHandler.lastRequest()
                .contains("/driving/77.069853,28.431159;77.046000,28.592100?"));
        assertEquals("गंतव्य: द्वारका साइट", text(R.id.text_dest));
        assertTrue(text(R.id.text_time).matches("अनुमानित पहुँच: \\d\\d:\\d\\d .+"));
        assertEquals("27 मिनट ( 18.05 कि. मि.)", text(R.id.text_distance));

        // Far from the site the button launches navigation and the tracking service.
        click(R.id.launchRouteBtn);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        assertEquals(LoginResponse.getLoginUser().getSessionToken(), service.getStringExtra("accessToken"));
        assertSame(activity, NavigationLauncher.lastActivity());

        // 100 m from the site the GPS button's new route turns it into the trip's end.
        fix(100);
        click(R.id.image_gps);
        awaitRoute();
        assertEquals(DONE, text(R.id.launchRouteBtn));
        click(R.id.launchRouteBtn);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadUnloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ipl.toString(), next.getParcelableExtra("iplObj").toString());
        assertEquals(LocationService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void laterResumeUsesFiveHundredMetresAndRefreshesFleetDevice() throws Exception {
        ActivityController<NavigationViewActivity> controller = open(false, null);
        // 300 m away: beyond the 200 m of the map's route, the button keeps its launch role.
        fix(300);
        click(R.id.image_gps);
        awaitRoute();
        assertTrue(DirectionsHandler.lastRequest().contains(";77.046000,28.592100?"));
        assertEquals("यात्रा शुरू करें", text(R.id.launchRouteBtn));

        LoginResponse.getLoginUser().setFleetOwnerDeviceId("stale");
        controller.pause().resume();
        awaitRoute();
        // The resume asks the older client (no overview) from the last fix; 300 m is within 500 m.
        String request = DirectionsHandler.lastRequest();
        assertTrue(request, request.contains("/driving/77.046,28.594798;77.046,28.5921?") && !request.contains("overview"));
        assertEquals("0 मिनट ( 0.30 कि. मि.)", text(R.id.text_distance));
        assertEquals(DONE, text(R.id.launchRouteBtn));
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "fleet-device-7".equals(LoginResponse.getLoginUser().getFleetOwnerDeviceId());
            }
        });
        // The resume kept the screen's one location engine; its end leaves no listener behind.
        controller.pause().stop().destroy();
        assertTrue(shadowOf((LocationManager) TestSupport.context().getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void crusherSiteComesFromIntentOrSession() throws Exception {
        List<CrusherSite> sites = LocationIdentifier.getLocationIdentifier().getCrusherSites();
        new UserSessionManager(TestSupport.context()).setTruckDestination(sites.get(1), true);
        // The intent's site wins over the stored one; crusher trips are not tracked.
        open(true, sites.get(0));
        assertEquals("गंतव्य: पाली क्रशर", text(R.id.text_dest));
        assertTrue(DirectionsHandler.lastRequest().contains(";77.200000,28.350000?"));
        click(R.id.launchRouteBtn);
        assertNull(shadowOf(activity).getNextStartedService());
        // At the site the route is a single point, too short for the camera; the end goes back to
        // PickDropScreen.
        fix(sites.get(0).getLat(), sites.get(0).getLon());
        click(R.id.image_gps);
        awaitRoute();
        assertEquals("Valid route not found.", ShadowToast.getTextOfLatestToast());
        click(R.id.launchRouteBtn);
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickDropScreen.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertEquals(ipl.toString(), back.getParcelableExtra("iplObj").toString());
        activity.finish();

        // No site in the intent: the stored one, found by the session's flag alone; the first route
        // starts at the last fix, 100 m from it.
        fix(sites.get(1).getLat() + 0.0009, sites.get(1).getLon());
        open(false, null);
        assertEquals("गंतव्य: बंधवाड़ी क्रशर", text(R.id.text_dest));
        assertEquals(DONE, text(R.id.launchRouteBtn));
        click(R.id.launchRouteBtn);
        assertEquals(LoadUnloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
