/*
 * Exercises IdentificationScreen against a login signed in through the stub server. NextProfile
 * and PreviousProfile cycle through the three drivers with wrap-around in both directions, and
 * each photo is fetched from the server only once. Choosing passes the driver on screen to
 * PickDropScreen inside an IplObject. Logging out from the action bar, or opening the screen with
 * a session but no stored login, clears both and starts LoginActivity. Two smaller checks cover
 * rebuilding DriverDetailObjects from a DriversList list's toString text, and Methods.valid.
 */
package com.alvarex.enrichai.app.driverapp.screens;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.TestSupport;
import com.alvarex.enrichai.app.driverapp.activity.IdentificationScreen;
import com.alvarex.enrichai.app.driverapp.activity.LoginActivity;
import com.alvarex.enrichai.app.driverapp.activity.PickDropScreen;
import com.alvarex.enrichai.app.driverapp.init.UserSessionManager;
import com.alvarex.enrichai.app.driverapp.models.DriverDetailObject;
import com.alvarex.enrichai.app.driverapp.models.DriversList;
import com.alvarex.enrichai.app.driverapp.models.IplObject;
import com.alvarex.enrichai.app.driverapp.models.LoginResponse;
import com.alvarex.enrichai.app.driverapp.utils.Methods;
import com.alvarex.enrichai.app.driverapp.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking the driver, logging out, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DriverScreensTest {

    /**
     * Kept so tests can count the photo downloads the server has served.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void identificationShowsDriversInTurnAndHandsOnTheOneOnScreen() throws Exception {
        TestSupport.signIn("9876543210", "driver123");
        final IdentificationScreen screen = Robolectric.setupActivity(IdentificationScreen.class);
        assertTrue(text(screen, R.id.textView_truck_no).contains("HR55AB1234"));
        assertEquals("रमेश कुमार", text(screen, R.id.textView_driver));
        assertEquals("HR-0120110012345", text(screen, R.id.textView_license));
        // Each photo load is finished once progressBar1 is GONE.
        awaitPhoto(screen);
        // Only the first driver's photo has been fetched so far.
        assertEquals(1, server.photoRequests());

        // A null View is enough, since the click handler is called directly.
        screen.NextProfile(null);
        awaitPhoto(screen);
        assertEquals("सुरेश यादव", text(screen, R.id.textView_driver));
        screen.NextProfile(null);
        awaitPhoto(screen);
        // With three drivers, this third NextProfile wraps from the last driver back to the first.
        screen.NextProfile(null);
        awaitPhoto(screen);
        assertEquals("रमेश कुमार", text(screen, R.id.textView_driver));
        // Stepping back from the first driver wraps to the last one, महेश सिंह.
        screen.PreviousProfile(null);
        awaitPhoto(screen);
        assertEquals("महेश सिंह", text(screen, R.id.textView_driver));
        assertEquals("9000000003", text(screen, R.id.textView_mobile));
        // drivers 2 and 3 were downloaded once each; the later photos came from CacheStore
        assertEquals(3, server.photoRequests());

        // The driver handed on is the one currently shown, not the first in the list.
        screen.onClickToPickDropScreen(null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PickDropScreen.class.getName(), next.getComponent().getClassName());
        IplObject ipl = next.getParcelableExtra("iplObj");
        assertEquals("महेश सिंह", ipl.getDriverName());
        assertEquals("9000000003", ipl.getDriverNumber());
        assertEquals("HR55AB1234", ipl.getTruckNumber());
    }

    @Test
    public void logoutClearsStoredLoginAndSession() throws Exception {
        LoginResponse login = TestSupport.signIn("9876543210", "driver123");
        IdentificationScreen screen = Robolectric.setupActivity(IdentificationScreen.class);
        // The logout control sits in the action bar's custom view, not in the layout.
        screen.getSupportActionBar().getCustomView().findViewById(R.id.logout).performClick();
        assertLoggedOut(screen);

        // a session without a stored login: the screen logs out by itself
        new UserSessionManager(app).createUserLoginSession("fleet-device-7", "9876543210", login.getSessionToken());
        // Opening the screen is enough to trigger logout here, because the earlier logout left no
        // stored LoginResponse.
        assertLoggedOut(Robolectric.setupActivity(IdentificationScreen.class));
    }

    @Test
    public void driverListIsReadBackFromItsToStringText() {
        // Setter and getter names differ (license/licence, photoUrl/image), so the parse must map
        // fields across the two types.
        List<DriverDetailObject> drivers = Utility.returnParsedJsonDriverList(
                Arrays.asList(driver(4, "दिनेश शर्मा", "http://localhost:18080/photos/4.png"), driver(5, "राम", null)).toString());
        assertEquals(2, drivers.size());
        assertEquals(Integer.valueOf(4), drivers.get(0).getDriverId());
        assertEquals("दिनेश शर्मा", drivers.get(0).getDriverName());
        assertEquals("DL-4", drivers.get(0).getDriverLicence());
        assertEquals("http://localhost:18080/photos/4.png", drivers.get(0).getDriverImage());
        // "90000000" + 4 gives the nine-digit "900000004".
        assertEquals("900000004", drivers.get(0).getDriverMobileNumber());
        // A null photo stays null rather than becoming the text "null".
        assertNull(drivers.get(1).getDriverImage());
    }

    @Test
    public void validTokenIsNeitherNullNorBlank() {
        // Null, empty and whitespace-only strings are all invalid; only text with content passes.
        assertFalse(Methods.valid(null));
        assertFalse(Methods.valid(""));
        assertFalse(Methods.valid("  "));
        assertTrue(Methods.valid("token"));
    }

    private void assertLoggedOut(IdentificationScreen screen) {
        assertNull(LoginResponse.getLoginUser());
        assertFalse(new UserSessionManager(app).isUserLoggedIn());
        assertTrue(screen.isFinishing());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Clearing the queue lets a second call in the same test read its own LoginActivity start,
        // not a leftover one.
        shadowOf(app).clearNextStartedActivities();
    }

    private static void awaitPhoto(final IdentificationScreen screen) throws Exception {
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.progressBar1).getVisibility() == View.GONE;
            }
        });
    }

    private static String text(IdentificationScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static DriversList driver(int id, String name, String photo) {
        DriversList driver = new DriversList();
        driver.setDriverId(id);
        driver.setDriverName(name);
        // Each driver's licence is derived from its id, such as "DL-4", which the parse test
        // checks.
        driver.setDriverLicense("DL-" + id);
        driver.setDriverPhotoUrl(photo);
        driver.setDriverMobileNumber("90000000" + id);
        return driver;
    }
}
