/*
 * Each test starts from cleared caches and a reset stub server, and drives the real screens by
 * clicking their views. It then waits with TestSupport.await until a finish, a started activity, a
 * hidden overlay or a toast shows that the answer was handled. Assertions read both what the app
 * stored (session preferences, the stored login) and what the stub server now holds for trip 501.
 * The private helpers wrap the sign-in form, the summary confirm dialog and reading the prompt and
 * toast texts.
 */
package com.alvarex.enrichai.app.driverapp.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.TestSupport;
import com.alvarex.enrichai.app.driverapp.activity.CrusherScreen;
import com.alvarex.enrichai.app.driverapp.activity.IdentificationScreen;
import com.alvarex.enrichai.app.driverapp.activity.LoginActivity;
import com.alvarex.enrichai.app.driverapp.activity.MaterialScreen;
import com.alvarex.enrichai.app.driverapp.activity.NavigationViewActivity;
import com.alvarex.enrichai.app.driverapp.activity.PickDropScreen;
import com.alvarex.enrichai.app.driverapp.activity.SummaryScreen;
import com.alvarex.enrichai.app.driverapp.init.UserSessionManager;
import com.alvarex.enrichai.app.driverapp.models.ConfirmDetailResponse;
import com.alvarex.enrichai.app.driverapp.models.IplObject;
import com.alvarex.enrichai.app.driverapp.models.LoginResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.alvarex.enrichai.app.driverapp.TestSupport.await;
import static com.alvarex.enrichai.app.driverapp.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, the trip look-up and the confirmation through the screens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {

    /**
     * The generic failure text. It is expected both when the server is stopped during sign-in and
     * when a refused token reaches PickDropScreen and SummaryScreen.
     */
    private static final String RETRY = "सिस्टम में कुछ प्रॉब्लम आ गयी थी, कृपया पुन: प्रयास करें..";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        server = TestSupport.server();
    }

    @Test
    public void signInOpensIdentificationScreenWithSessionAndStoredLogin() throws Exception {
        // The activity finishes once it moves on, so the test waits for the finish before reading
        // the started screen.
        final LoginActivity activity = signIn(Robolectric.setupActivity(LoginActivity.class), "9876543210", "driver123");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(IdentificationScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The session's token_id must equal the stored login's token; AndroidLocationServices
        // reads its token from this key.
        assertEquals(LoginResponse.getLoginUser().getSessionToken(), new UserSessionManager(context()).getUserDetails().get("token_id"));
        assertEquals(101, (int) LoginResponse.getLoginUser().getVehicleId());
    }

    @Test
    public void signInRefusalsShowTheirMessages() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // A wrong password is answered with the prompt dialog, not a toast.
        signIn(activity, "9876543210", "wrong");
        assertEquals("मोबाइल नंबर या पासवर्ड गलत है", promptText());

        signIn(activity, "9876511111", "driver789"); // the sample truck without an operator number
        assertEquals("Login detail missing...Please contact to operator", ShadowToast.getTextOfLatestToast());
        // A refused sign-in leaves neither a session nor a stored login behind.
        assertFalse(new UserSessionManager(context()).isUserLoggedIn());
        assertNull(LoginResponse.getLoginUser());

        // With the server stopped, the call fails at the network. signIn waits for the overlay to
        // hide, so the failure is handled before the server is started again.
        StubServer.stop();
        signIn(activity, "9876543210", "driver123");
        StubServer.start();
        assertEquals(RETRY, promptText());
    }

    @Test
    public void tripLookupRoutesByStatus() throws Exception {
        TestSupport.signIn("9876543210", "driver123");
        assertEquals(MaterialScreen.class.getName(), TestSupport.pickSite().getComponent().getClassName());

        // Marking trip 501 completed on the stub makes the next tap show the delivery alert and
        // start no screen.
        server.trip(501).addProperty("status", "trip_completed");
        assertNull(TestSupport.pickSite());
        assertEquals(context().getString(R.string.alert_delivery), promptText());

        // For this second sample truck the tap opens navigation directly. The handed-on IplObject
        // carries the trip's material, weight and fuel, and the route travels as routeInfo.
        TestSupport.signIn("9876500000", "driver456");
        Intent intent = TestSupport.pickSite();
        assertEquals(NavigationViewActivity.class.getName(), intent.getComponent().getClassName());
        IplObject ipl = intent.getParcelableExtra("iplObj");
        assertEquals("रेत", ipl.getTruckQuantity());
        assertEquals(42.5, ipl.getTruckWeight(), 0);
        assertEquals("95", ipl.getTruckFuel());
        assertTrue(intent.getSerializableExtra("routeInfo") instanceof ConfirmDetailResponse);

        // a truck without a trip: the delivery alert, and the crusher sites all the same
        TestSupport.signIn("9876522222", "driver321");
        assertNull(TestSupport.pickSite());
        assertEquals(context().getString(R.string.alert_delivery), promptText());
        // The expected count of 2 is the stub server's list of crusher sites.
        ListView crushers = (ListView) Robolectric.setupActivity(CrusherScreen.class).findViewById(R.id.crusher_list);
        assertEquals(2, crushers.getAdapter().getCount());
    }

    @Test
    public void confirmRecordsTheTripAndOpensNavigation() throws Exception {
        TestSupport.signIn("9876543210", "driver123");
        // loadTrip stores trip 501 before SummaryScreen opens.
        TestSupport.loadTrip();
        final SummaryScreen screen = summary();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(NavigationViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getSerializableExtra("routeInfo") instanceof ConfirmDetailResponse);
        // The confirm call changed the stub's trip: status ongoing, the 40.0 weight from
        // TestSupport.ipl, and driver 1, the first driver of the sample login.
        assertEquals("trip_ongoing", server.trip(501).get("status").getAsString());
        assertEquals("40.0", server.trip(501).get("loaded_weight").getAsString());
        assertEquals(1, server.trip(501).get("driver_id").getAsInt());
    }

    @Test
    public void refusedTokenShowsThePrompt() throws Exception {
        TestSupport.signIn("9876543210", "driver123");
        TestSupport.loadTrip();
        // Only the session gets a token the stub never issued; the stored login keeps the valid
        // one. Both screens then show the retry toast, so their calls use the session token.
        new UserSessionManager(context()).createUserLoginSession("fleet-device-7", "9876543210", "not-handed-out");

        open(PickDropScreen.class);
        awaitToast();
        assertEquals(RETRY, ShadowToast.getTextOfLatestToast());

        // Cleared so awaitToast waits for SummaryScreen's own toast, not the one PickDropScreen
        // left.
        ShadowToast.reset();
        SummaryScreen screen = summary();
        awaitToast();
        assertEquals(RETRY, ShadowToast.getTextOfLatestToast());
        // A refused confirm starts no navigation.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Fills the form, taps sign-in and waits until the answer hides the overlay. */
    private static LoginActivity signIn(LoginActivity activity, String mobile, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.login_id)).setText(mobile);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ArrayList<View> buttons = new ArrayList<>();
        // The sign-in button is found by its label text, and the first match is tapped.
        activity.getWindow().getDecorView().findViewsWithText(buttons, activity.getString(R.string.sign_in), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        final View overlay = activity.findViewById(R.id.progressBarContainer);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The overlay returns to GONE once the answer is handled, whether it is a success,
                // a refusal or a network failure, so one wait covers every outcome.
                return overlay.getVisibility() == View.GONE;
            }
        });
        return activity;
    }

    /** Opens SummaryScreen and answers OK in its confirm dialog. */
    private static SummaryScreen summary() {
        SummaryScreen screen = (SummaryScreen) open(SummaryScreen.class);
        // Tapping confirm opens the dialog; its OK button sends the confirmation.
        screen.findViewById(R.id.button_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return screen;
    }

    private static Activity open(Class<? extends Activity> screen) {
        Intent intent = new Intent(context(), screen).putExtra("iplObj", TestSupport.ipl());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String promptText() {
        // Reads the newest dialog's prompt text, and throws if no dialog has been shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString();
    }

    private static void awaitToast() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Any earlier toast satisfies this wait, so callers reset ShadowToast first when
                // that toast must not count.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }
}
