/*
 * Runs each trip screen from a stored sign-in against the stub server, with most tests also
 * loading trip 501. Every screen is started with TestSupport.ipl() as its iplObj, and each step
 * takes the next started activity while checking its class. The tests cover: choosing a crusher
 * site, which opens navigation in crusher mode and stores the destination; requiring a material
 * choice; the 30–50 tonne weight bounds behind a one-second debounce; calling the operator after a
 * confirm dialog and a permission request; the breakdown push to the fleet owner's device; and
 * unloading with a camera receipt, which marks the trip completed on the server.
 */
package com.alvarex.enrichai.app.driverapp.screens;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.TestSupport;
import com.alvarex.enrichai.app.driverapp.activity.CameraActivity;
import com.alvarex.enrichai.app.driverapp.activity.CrusherScreen;
import com.alvarex.enrichai.app.driverapp.activity.LoadUnloadActivity;
import com.alvarex.enrichai.app.driverapp.activity.MaterialScreen;
import com.alvarex.enrichai.app.driverapp.activity.NavigationViewActivity;
import com.alvarex.enrichai.app.driverapp.activity.PickDropScreen;
import com.alvarex.enrichai.app.driverapp.activity.SummaryScreen;
import com.alvarex.enrichai.app.driverapp.activity.WeightScreen;
import com.alvarex.enrichai.app.driverapp.init.UserSessionManager;
import com.alvarex.enrichai.app.driverapp.models.CrusherSite;
import com.alvarex.enrichai.app.driverapp.models.IplObject;
import com.alvarex.enrichai.app.driverapp.models.LocationIdentifier;
import com.alvarex.enrichai.app.driverapp.models.LoginResponse;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens of a trip, from a stored login and trip: crusher, material, weight, breakdown, call and unloading. */
@RunWith(RobolectricTestRunner.class)
public class TripScreensTest {

    /**
     * The toast the test expects when the breakdown push fails.
     */
    private static final String RETRY = "सिस्टम में कुछ प्रॉब्लम आ गयी थी, कृपया पुन: प्रयास करें..";
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
        // Signing in during setUp gives every screen a stored login.
        TestSupport.signIn("9876543210", "driver123");
    }

    @Test
    public void crusherDestinationOpensNavigationInCrusherMode() throws Exception {
        PickDropScreen pick = start(PickDropScreen.class);
        // The crusher button is clicked only after the trip data, with its crusher sites, has
        // arrived.
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LocationIdentifier.getLocationIdentifier() != null;
            }
        });
        pick.findViewById(R.id.destination_crusher).performClick();
        // Builds the next screen from the intent PickDropScreen actually started.
        CrusherScreen crusher = Robolectric.buildActivity(CrusherScreen.class, next(pick, CrusherScreen.class)).setup().get();
        ListView list = (ListView) crusher.findViewById(R.id.crusher_list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second site, बंधवाड़ी क्रशर. The view argument may be null.
        list.performItemClick(null, 1, 1);

        Intent nav = next(crusher, NavigationViewActivity.class);
        assertTrue(nav.getBooleanExtra("crusherEnable", false));
        assertEquals("बंधवाड़ी क्रशर", ((CrusherSite) nav.getSerializableExtra("crusherSite")).getCrusherSiteName());
        // The choice is also stored in the session as strings, along with the crusher flag.
        Map<String, String> destination = new UserSessionManager(app).getTruckDestination();
        assertEquals("true", destination.get("crusher_enable"));
        assertEquals("बंधवाड़ी क्रशर", destination.get("crusher_site_name"));
        // The latitude is stored as text, so it is parsed and compared with a tolerance.
        assertEquals(28.4, Double.parseDouble(destination.get("latitude")), 1e-9);
    }

    @Test
    public void materialMustBeChosen() throws Exception {
        Intent fromSite = TestSupport.pickSite();
        assertEquals(MaterialScreen.class.getName(), fromSite.getComponent().getClassName());
        MaterialScreen screen = Robolectric.buildActivity(MaterialScreen.class, fromSite).setup().get();
        // Continuing before any material is chosen only shows a toast.
        screen.onClickToWeightScreen(null);
        assertEquals("कृपया माल चुने !!!", ShadowToast.getTextOfLatestToast());

        RadioGroup group = (RadioGroup) screen.findViewById(R.id.radioGroup1);
        // The last radio button in the group is गिट्टी.
        RadioButton material = (RadioButton) group.getChildAt(group.getChildCount() - 1);
        assertEquals("गिट्टी", material.getText().toString());
        material.performClick();
        screen.onClickToWeightScreen(null);
        // The chosen material's label travels on as the truck quantity.
        assertEquals("गिट्टी", ((IplObject) next(screen, WeightScreen.class).getParcelableExtra("iplObj")).getTruckQuantity());
    }

    @Test
    public void weightFrom30To50GoesOnToTheSummary() throws Exception {
        TestSupport.loadTrip();
        WeightScreen screen = start(WeightScreen.class);
        // 29.9 and 50.1 fall just outside the bounds and start nothing.
        assertNull(weigh(screen, "29.9"));
        assertEquals("लोड 30 टन से कम नहीं हो सकता!!", ShadowToast.getTextOfLatestToast());
        assertNull(weigh(screen, "50.1"));
        assertEquals("लोड 50 टन से अधिक नहीं हो सकता!!", ShadowToast.getTextOfLatestToast());
        // a click within a second of the last one is ignored
        ((EditText) screen.findViewById(R.id.editText_weight)).setText("40");
        // No clock time has passed since the previous weigh, so this click falls inside the
        // debounce window.
        screen.onClickSummaryScreen(null);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Both bounds are inclusive: 30 and 50 each reach SummaryScreen.
        for (String weight : new String[]{"30", "50"}) {
            Intent summary = weigh(screen, weight);
            assertEquals(SummaryScreen.class.getName(), summary.getComponent().getClassName());
            IplObject ipl = summary.getParcelableExtra("iplObj");
            assertEquals(Double.parseDouble(weight), ipl.getTruckWeight(), 1e-9);
            assertEquals("गिट्टी", ipl.getTruckQuantity());
            assertEquals("120", ipl.getTruckFuel());
        }
    }

    @Test
    public void callControlAndMenuDialTheOperator() throws Exception {
        TestSupport.loadTrip();
        WeightScreen weight = start(WeightScreen.class);
        // The call icon lives in the action bar's custom view. Confirming the dialog asks for
        // CALL_PHONE, since it is not yet granted.
        weight.getSupportActionBar().getCustomView().findViewById(R.id.image_call).performClick();
        confirm();
        ShadowActivity.PermissionsRequest asked = shadowOf(weight).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);

        // the driver allows it: the call follows
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission result is delivered by calling the handler directly, with the request
        // code and permissions that were recorded.
        weight.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertDialled(shadowOf(weight).getNextStartedActivity());

        // The menu path is checked on a second screen. CALL_PHONE is already granted, so the call
        // follows the confirm with no new request.
        MaterialScreen material = start(MaterialScreen.class);
        shadowOf(material).clickMenuItem(R.id.action_call);
        confirm();
        assertDialled(shadowOf(material).getNextStartedActivity());
    }

    @Test
    public void breakdownButtonPushesToTheFleetOwner() throws Exception {
        TestSupport.loadTrip();
        // Clearing the device id lets the wait below prove a refresh has filled it in again.
        LoginResponse.getLoginUser().setFleetOwnerDeviceId(null);
        NavigationViewActivity map = start(NavigationViewActivity.class);
        // the address comes back from the refresh that every resume makes
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginResponse.getLoginUser().getFleetOwnerDeviceId() != null;
            }
        });
        map.findViewById(R.id.image_breakdown).performClick();
        confirm();
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the stub server has recorded exactly one push.
                return server.pushes().size() == 1;
            }
        });
        String push = server.pushes().get(0).toString();
        // The push must carry the fleet owner's device id, the truck number, and the driver's name
        // and number.
        for (String part : new String[]{"fleet-device-7", "HR55AB1234", "रमेश कुमार", "9000000001"})
            assertTrue(push, push.contains(part));

        // With the device id set to "x", the test expects the push to fail and the retry toast to
        // appear.
        LoginResponse.getLoginUser().setFleetOwnerDeviceId("x");
        map.findViewById(R.id.image_breakdown).performClick();
        confirm();
        awaitToast(RETRY);
    }

    @Test
    public void unloadingWithReceiptEndsTheTrip() throws Exception {
        TestSupport.loadTrip();
        LoadUnloadActivity unload = start(LoadUnloadActivity.class);
        // Without an unload weight, only the weight toast appears.
        unload.OnClickToScanScreen(null);
        assertEquals("कृपया वजन सही चुने !!!", ShadowToast.getTextOfLatestToast());
        ((EditText) unload.findViewById(R.id.editText_weight_unload)).setText("41.5");
        unload.OnClickToScanScreen(null);

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next(unload, CameraActivity.class)).setup().get();
        // CameraActivity asks for an image capture and expects a result back.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Returns an 8×8 bitmap in the "data" extra as the capture result.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        final ShadowActivity shadow = shadowOf(camera);
        // peekNextStartedActivity leaves the intent queued, so next() can still take it once the
        // upload finishes.
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent started = shadow.peekNextStartedActivity();
                return started != null && started.getComponent() != null;
            }
        });
        Intent back = next(camera, PickDropScreen.class);
        // Only the CLEAR_TOP bit is checked, since other flags may also be set.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The receipt bytes and the trip record are both stored under trip id 501.
        assertTrue(server.receipts().get(501).length > 0);
        JsonObject trip = server.trip(501);
        assertEquals("trip_completed", trip.get("status").getAsString());
        assertEquals(41.5, trip.get("unloaded_weight").getAsDouble(), 1e-9);
        assertTrue(trip.get("receipt_url").getAsString().endsWith("/receipts/501.jpg"));
    }

    /**
     * Every screen is started with the same IplObject extra that the trip passes along.
     */
    private <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("iplObj", TestSupport.ipl())).setup().get();
    }

    /**
     * Takes the next started activity off the queue and checks it is the expected screen.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Weighs after the one-second debounce has passed; the screen started, or null. */
    private static Intent weigh(WeightScreen screen, String weight) {
        // Advancing the main looper's clock by 1000 ms puts this click beyond the debounce window
        // of the previous one.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        ((EditText) screen.findViewById(R.id.editText_weight)).setText(weight);
        screen.onClickSummaryScreen(null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Presses the positive button of the newest AlertDialog, then idles to run the work it
        // posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void assertDialled(Intent call) {
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Every call path must dial this same operator number.
        assertEquals("tel:9811100000", call.getData().toString());
    }

    private static void awaitToast(final String text) throws Exception {
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the newest toast shows exactly the expected text.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
