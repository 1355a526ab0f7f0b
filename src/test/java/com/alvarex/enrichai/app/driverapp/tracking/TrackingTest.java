/*
 * Robolectric tests of location tracking against a stub server, run after setUp has reset statics
 * and signed a driver in. Each test first sets up permission state, either through the
 * IdentificationScreen dialogs or by granting on the app directly. It then injects GPS fixes with
 * fix and checks what the server recorded, polling with awaitFixes because the upload can land
 * after fix returns. Granting must start the foreground AndroidLocationServices and schedule a
 * 15000 ms repeating alarm whose broadcast to AutostartReceiver starts it again. Denying must
 * store tracking as off and make that broadcast start nothing, while LocationService, built with
 * the session token, reports trip-tagged fixes until it is destroyed.
 */
package com.alvarex.enrichai.app.driverapp.tracking;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alvarex.enrichai.app.driverapp.TestSupport;
import com.alvarex.enrichai.app.driverapp.activity.IdentificationScreen;
import com.alvarex.enrichai.app.driverapp.init.UserSessionManager;
import com.alvarex.enrichai.app.driverapp.services.AndroidLocationServices;
import com.alvarex.enrichai.app.driverapp.services.AutostartReceiver;
import com.alvarex.enrichai.app.driverapp.services.LocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Tracking from the permission answer on, and the map screen's LocationService. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * Key of the extra under which the permission-request intent carries the requested names;
     * answer sends the names back under the same key.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
        TestSupport.signIn("9876543210", "driver123");
    }

    @Test
    public void grantedLocationRunsForegroundTrackingKeptAliveByTheAlarm() throws Exception {
        answerLocationRequest(true);

        // Granting alone must have requested the service; Robolectric only records startService
        // calls, so the service is built by hand from the recorded intent, with flags 0 and start
        // id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AndroidLocationServices.class.getName(), started.getComponent().getClassName());
        AndroidLocationServices service = Robolectric.buildService(AndroidLocationServices.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Tapping the foreground notification must lead back to IdentificationScreen.
        assertEquals(IdentificationScreen.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        fix(28.45, 77.05);
        awaitFixes(1);
        assertEquals(101, server.trackingFixes().get(0).get("vehicle_id").getAsInt());
        assertEquals(28.45, server.trackingFixes().get(0).get("latitude").getAsDouble(), 1e-6);

        // The clock never fires the alarm here: its saved broadcast intent is handed to the
        // receiver by hand, and the receiver must start AndroidLocationServices again.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(15000, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AutostartReceiver.class.getName(), fired.getComponent().getClassName());
        new AutostartReceiver().onReceive(app, fired);
        assertEquals(AndroidLocationServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void deniedLocationRecordsTrackingOffAndTheBroadcastStartsNothingUntilAllowed() {
        answerLocationRequest(false);

        // The default true makes the assert fail when nothing was stored, so only an explicit
        // false under "status" passes.
        assertFalse(app.getSharedPreferences("com.alvarex.enrichai", Context.MODE_PRIVATE).getBoolean("status", true));
        assertNull(shadowOf(app).getNextStartedService());
        new AutostartReceiver().onReceive(app, new Intent(app, AutostartReceiver.class));
        assertNull(shadowOf(app).getNextStartedService());

        // allowed on a later visit: the alarm's broadcast restarts tracking
        answerLocationRequest(true);
        // The grant just above starts the service itself, so the list is cleared to make the next
        // check see only what the broadcast started.
        shadowOf(app).clearStartedServices();
        new AutostartReceiver().onReceive(app, new Intent(app, AutostartReceiver.class));
        assertEquals(AndroidLocationServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tripServiceReportsTheTripUntilStopped() throws Exception {
        TestSupport.loadTrip();
        // Permissions are granted on the app directly, with no dialogs; the token comes from the
        // session stored by signIn in setUp.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String token = new UserSessionManager(app).getUserDetails().get("token_id");
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class,
                new Intent(app, LocationService.class).putExtra("accessToken", token)).create().startCommand(0, 1);

        fix(28.46, 77.06);
        awaitFixes(1);
        assertEquals(501, server.trackingFixes().get(0).get("trip_id").getAsInt());
        assertEquals(101, server.trackingFixes().get(0).get("vehicle_id").getAsInt());

        // After destroy no fix may reach the server; with no event to wait for, a fixed 500 ms
        // sleep and a looper drain give a late upload the chance to show, and the count must stay
        // at 1.
        controller.destroy();
        fix(28.47, 77.07);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.trackingFixes().size());
    }

    /**
     * Opens IdentificationScreen and answers its permission dialogs as the system brings them: the
     * storage/phone one (123) first where it is open, for Android cancels the location request made
     * meanwhile; then the location one (2): all granted, or the first denied.
     */
    private void answerLocationRequest(boolean granted) {
        // setupActivity runs the screen through resume; its permission request shows up as a
        // started activity rather than as a dialog.
        IdentificationScreen activity = Robolectric.setupActivity(IdentificationScreen.class);
        Intent request = shadowOf(activity).getNextStartedActivity();
        if (Arrays.asList(request.getStringArrayExtra(NAMES)).contains(Manifest.permission.READ_PHONE_STATE)) {
            answer(activity, request, true);
            request = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.getStringArrayExtra(NAMES)[0]);
        answer(activity, request, granted);
    }

    private void answer(Activity activity, Intent request, boolean granted) {
        String[] names = request.getStringArrayExtra(NAMES);
        // A new int array is all zeros, which is PERMISSION_GRANTED; a denial marks only the first
        // name, so for [fine, coarse] the results are [-1, 0].
        int[] results = new int[names.length];
        // Granting also updates the app's permission state, so later permission checks by the code
        // agree with the results array.
        if (granted) shadowOf(app).grantPermissions(names);
        else results[0] = PERMISSION_DENIED;
        // receiveResult pairs the request intent with its request code, so the activity gets the
        // answer as if it came from the system dialog.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // A Location's time defaults to 0, so the fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Listener callbacks posted to the main looper run only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitFixes(final int count) throws Exception {
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact match: a surplus fix keeps the condition false as well.
                return server.trackingFixes().size() == count;
            }
        });
    }
}
