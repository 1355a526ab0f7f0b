/*
 * Tests call resetStatics first and then server. They call signIn, and loadTrip when they need a
 * trip. pickSite and ipl read the stored login and trip, so they must come after signIn. await is
 * the single waiting primitive: it polls a condition while draining the main looper, where the
 * Retrofit callbacks in this class run.
 */
package com.alvarex.enrichai.app.driverapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alvarex.enrichai.app.driverapp.activity.PickDropScreen;
import com.alvarex.enrichai.app.driverapp.api.ApiClient;
import com.alvarex.enrichai.app.driverapp.init.UserSessionManager;
import com.alvarex.enrichai.app.driverapp.models.DriversList;
import com.alvarex.enrichai.app.driverapp.models.IplObject;
import com.alvarex.enrichai.app.driverapp.models.LocationIdentifier;
import com.alvarex.enrichai.app.driverapp.models.LoginRequest;
import com.alvarex.enrichai.app.driverapp.models.LoginResponse;
import com.alvarex.enrichai.app.driverapp.models.PickDropRequest;
import com.alvarex.enrichai.app.driverapp.services.CacheStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stub server, the reset of the app's static caches (they outlive
 * Robolectric's per-test reset), waiting for callbacks on the main looper, and a stored login and
 * trip made through the app's own calls, as LoginActivity and PickDropScreen make them.
 */
public final class TestSupport {

    public static StubServer server() {
        StubServer server = StubServer.start();
        // server is called in each test's set-up, so reset runs before any of that test's calls.
        server.reset();
        return server;
    }

    public static void resetStatics() throws Exception {
        // Pending callbacks are delivered before the caches are cleared. If they ran afterwards,
        // they would write an earlier test's login or trip into this test's empty caches.
        deliverEarlierCalls();
        // Each class's static fields of its own type are set to null. This clears the stored
        // login, the stored trip and the image cache without calling into the app.
        clearStatics(LoginResponse.class, LoginResponse.class);
        clearStatics(LocationIdentifier.class, LocationIdentifier.class);
        clearStatics(CacheStore.class, CacheStore.class);
        // ButterKnife's debouncing listener keeps a static flag that a click turns off until a
        // posted task turns it back on. Setting the flag to true here lets this test's first click
        // through.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * A call that an earlier test left in flight posts its callback to the shared main looper; it
     * is delivered here, while that test's caches still stand. OkHttp names a thread after the URL
     * while it runs a call and its callback's post.
     */
    private static void deliverEarlierCalls() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A thread named "OkHttp http..." means a call is still running, so the check
                // returns false until no such thread is left or await times out.
                for (Thread thread : Thread.getAllStackTraces().keySet())
                    if (thread.getName().startsWith("OkHttp http")) return false;
                return true;
            }
        });
        // Runs the callbacks that the finished calls posted.
        shadowOf(getMainLooper()).idle();
    }

    private static void clearStatics(Class<?> owner, Class<?> type) throws Exception {
        for (Field field : owner.getDeclaredFields()) {
            // Final fields are skipped, because constants cannot be reassigned. Every call here
            // passes the same class as owner and as type.
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && field.getType() == type) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds. A condition that is already true returns without sleeping,
        // and one that returns null counts as false.
        long end = System.currentTimeMillis() + 10000;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(10);
            // Each 10 ms round drains the main looper, so the callbacks that can make the
            // condition true get to run.
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Repeats LoginActivity's steps after a successful sign-in: it stores the session (fleet
     * device id, mobile, token) and saves the login. It then blocks until the save callback hands
     * back the stored login.
     */
    public static LoginResponse signIn(final String mobile, String password) throws Exception {
        final AtomicReference<LoginResponse> saved = new AtomicReference<>();
        ApiClient.getSingletonApiClient().login(new LoginRequest(mobile, password, null), new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse login = response.body();
                new UserSessionManager(context()).createUserLoginSession(login.getFleetOwnerDeviceId(), mobile, login.getSessionToken());
                login.saveInBackground(new LoginResponse.SaveCallback() {
                    @Override
                    public void onSave(boolean ifSaved, LoginResponse user) {
                        saved.set(user);
                    }
                });
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // A failed call fails the test with its cause instead of leaving saved empty until
                // the timeout.
                throw new AssertionError(t);
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saved.get() != null;
            }
        });
        return saved.get();
    }

    public static LocationIdentifier loadTrip() throws Exception {
        final AtomicReference<LocationIdentifier> saved = new AtomicReference<>();
        PickDropRequest request = new PickDropRequest();
        // Requires signIn first, because the vehicle id and the token come from the stored login.
        request.setVehicleId(LoginResponse.getLoginUser().getVehicleId());
        ApiClient.getSingletonApiClient().locationIdentifier(request, LoginResponse.getLoginUser().getSessionToken(), new Callback<LocationIdentifier>() {
            @Override
            public void onResponse(Call<LocationIdentifier> call, Response<LocationIdentifier> response) {
                // After the save, LocationIdentifier.getLocationIdentifier returns this trip, and
                // ipl reads its material and fuel from it.
                response.body().saveInBackground(new LocationIdentifier.SaveCallback() {
                    @Override
                    public void onSave(boolean ifSaved, LocationIdentifier locationIdentifier) {
                        saved.set(locationIdentifier);
                    }
                });
            }

            @Override
            public void onFailure(Call<LocationIdentifier> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saved.get() != null;
            }
        });
        return saved.get();
    }

    /** Opens PickDropScreen, waits for the stored trip and taps the delivery site; the screen started, or null. */
    public static Intent pickSite() throws Exception {
        final Activity pick = Robolectric.buildActivity(PickDropScreen.class,
                new Intent(context(), PickDropScreen.class).putExtra("iplObj", ipl())).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits up to ten seconds for the delivery site to get its click listener before
                // tapping it.
                return pick.findViewById(R.id.destination_site).hasOnClickListeners();
            }
        });
        pick.findViewById(R.id.destination_site).performClick();
        // Returns null when the tap started no screen, as when the delivery alert is shown
        // instead.
        return shadowOf(pick).getNextStartedActivity();
    }

    /** The IplObject that IdentificationScreen hands on for the first driver, with the trip's values. */
    public static IplObject ipl() {
        LoginResponse login = LoginResponse.getLoginUser();
        DriversList driver = login.getDriversList().get(0);
        // The fixed 40.0 matches the loaded_weight "40.0" that the confirm test reads back from
        // the stub trip.
        IplObject ipl = new IplObject(driver.getDriverName(), driver.getDriverId(), driver.getDriverPhotoUrl(),
                driver.getDriverMobileNumber(), login.getTruckNumber(), "", 40.0, "", false);
        LocationIdentifier trip = LocationIdentifier.getLocationIdentifier();
        // Without a stored trip, material and fuel keep the empty defaults passed above.
        if (trip != null) {
            ipl.setTruckQuantity(trip.getTripDetail().getMaterialName());
            ipl.setTruckFuel(trip.getFuel());
        }
        return ipl;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
