/*
 * Checks, under Robolectric, the rules that sign-in and the trip depend on.
 * LoginResponse.checkNull must report login JSON as incomplete when any required field is absent,
 * the driver list is empty, or the fleet device id is blank. A signed-in login and a loaded trip
 * must be read back from storage after in-memory static state is cleared. UserSessionManager must
 * keep the login and the truck destination.
 */
package com.alvarex.enrichai.app.driverapp.api;

import com.alvarex.enrichai.app.driverapp.TestSupport;
import com.alvarex.enrichai.app.driverapp.init.UserSessionManager;
import com.alvarex.enrichai.app.driverapp.models.CrusherSite;
import com.alvarex.enrichai.app.driverapp.models.LocationIdentifier;
import com.alvarex.enrichai.app.driverapp.models.LoginResponse;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.alvarex.enrichai.app.driverapp.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that sign-in and the trip rest on: complete login data, storage, the session. */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest {

    @Before
    public void setUp() throws Exception {
        // Clears static state first, so no test sees a login or trip kept in memory by an earlier
        // test.
        TestSupport.resetStatics();
        TestSupport.server();
    }

    @Test
    public void checkNullFindsIncompleteLoginData() {
        // The closing brace is left off so each case can edit the body and then append "}".
        // Single-quoted names parse because Gson's fromJson reads leniently.
        String login = "{'token':'t','truck_number':'HR','vehicle_id':1,'tsp_id':7,'fleet_owner_device_id':'f',"
                + "'operator_number':'9','drivers_list':[{}]";
        assertFalse(parse(login + "}").checkNull());
        for (String key : new String[]{"token", "truck_number", "vehicle_id", "tsp_id", "fleet_owner_device_id", "operator_number", "drivers_list"}) {
            // Renaming a key, for example 'token' to 'no_token', leaves that field unset because
            // Gson skips unknown names. The key is passed as the assertion message, so a failure
            // names the field.
            assertTrue(key, parse(login.replace("'" + key + "'", "'no_" + key + "'") + "}").checkNull());
        }
        // An empty driver list counts as incomplete, just like a missing one.
        assertTrue(parse(login.replace("[{}]", "[]") + "}").checkNull());
        // "'f'" matches only the fleet_owner_device_id value, so this case blanks just that field.
        assertTrue(parse(login.replace("'f'", "''") + "}").checkNull());
    }

    @Test
    public void storedLoginAndTripAreReadBackFromStorage() throws Exception {
        // The token is kept so it can be compared after the statics are cleared.
        String token = TestSupport.signIn("9876543210", "driver123").getSessionToken();
        TestSupport.loadTrip();
        // Drops the in-memory login and trip, so the getters below must reload them from storage.
        TestSupport.resetStatics();

        LoginResponse login = LoginResponse.getLoginUser();
        assertEquals(token, login.getSessionToken());
        assertEquals("सुरेश यादव", login.getDriversList().get(1).getDriverName());
        LocationIdentifier trip = LocationIdentifier.getLocationIdentifier();
        assertEquals(501, (int) trip.getTripDetail().getTripId());
        // A delta of 0 requires the stored latitude to come back exactly.
        assertEquals(28.5921, trip.getTripDetail().getDeliverySiteLocation().getLat(), 0);
        assertEquals("बंधवाड़ी क्रशर", trip.getCrusherSites().get(1).getCrusherSiteName());
    }

    @Test
    public void sessionKeepsLoginAndTruckDestination() {
        UserSessionManager session = new UserSessionManager(context());
        assertFalse(session.isUserLoggedIn());
        session.createUserLoginSession("fleet-device-7", "9876543210", "tok");
        assertTrue(session.isUserLoggedIn());
        assertEquals("tok", session.getUserDetails().get("token_id"));

        CrusherSite site = new Gson().fromJson("{'crusher_site_name':'पाली क्रशर','lat':28.35,'lon':77.2}", CrusherSite.class);
        session.setTruckDestination(site, true);
        assertEquals("true", session.getTruckDestination().get("crusher_enable"));
        // A null site with false changes only the flag. The latitude and name stored at the
        // previous call remain, as strings such as "28.35".
        session.setTruckDestination(null, false);
        Map<String, String> destination = session.getTruckDestination();
        assertEquals("false", destination.get("crusher_enable"));
        assertEquals("28.35", destination.get("latitude"));
        assertEquals("पाली क्रशर", destination.get("crusher_site_name"));
    }

    private static LoginResponse parse(String json) {
        return new Gson().fromJson(json, LoginResponse.class);
    }
}
