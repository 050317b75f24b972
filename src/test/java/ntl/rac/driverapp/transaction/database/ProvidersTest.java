/*
 * Tests the SQLite stores for GPS route points and cab status. Rows are written under the cab
 * named in the stored account, and RouteProvider.getCabRoute returns a JSON object for the current
 * cab with a GpsLocation array and a CabStatus array, each key present only when it has rows.
 * Switching the stored cab with loginCab shows that both are filtered by cab number, while the
 * table count includes every cab. resetCabRoutedata empties both stores and makes ids start again
 * at 1. setUp logs in CAB and resets before each test, so ids and counts start fresh.
 */
package ntl.rac.driverapp.transaction.database;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ntl.rac.driverapp.transaction.params.LoginParam;
import ntl.rac.driverapp.transaction.response.authentication.LoginResponse;
import ntl.rac.driverapp.utils.PrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private static final String CAB = "TN09AB1234";
    private static final String OTHER_CAB = "TN10CD5678";

    @Before
    public void setUp() {
        // The login comes before the reset, so every test starts with CAB as the current cab and
        // empty tables.
        loginCab(CAB);
        RouteProvider.resetCabRoutedata();
    }

    @Test
    public void routeListsTheCurrentCabsPointsUntilReset() throws Exception {
        // With no rows for the cab, the result is the empty object "{}" rather than empty arrays.
        assertEquals("{}", RouteProvider.getCabRoute());
        RouteProvider.storeRoute("13.085", "80.2101", "0.000", "0.0", "2025-01-01 10:00:00", "");
        RouteProvider.storeRoute("13.088", "80.214", "0.517", "4.5", "2025-01-01 10:00:20", "");
        // The point stored under OTHER_CAB must be left out of CAB's route while still being
        // counted in the table.
        loginCab(OTHER_CAB);
        RouteProvider.storeRoute("13.0827", "80.2757", "1.000", "0.0", "2025-01-01 10:00:30", "");
        loginCab(CAB);

        JSONObject route = new JSONObject(RouteProvider.getCabRoute());
        assertFalse(route.has("CabStatus"));
        JSONArray points = route.getJSONArray("GpsLocation");
        assertEquals(2, points.length());
        JSONObject second = points.getJSONObject(1);
        // Ids follow insertion order across the table. CAB's second point is id 2 and OTHER_CAB's
        // point is id 3. Values come back as the stored text, for example km "0.517".
        assertEquals("2", second.getString("id"));
        assertEquals(CAB, second.getString("cabno"));
        assertEquals("13.088", second.getString("lat"));
        assertEquals("0.517", second.getString("km"));
        assertEquals("2025-01-01 10:00:20", second.getString("gpstime"));
        // The row count covers all three points, whichever cab stored them.
        assertEquals(3, DBUtils.getCountValues(DataHelper.TABLES.TABLE_CAB_ROUTE));
        // getCabAll returns CAB's two points in id order.
        JSONArray pending = new JSONObject(RouteProvider.getCabAll()).getJSONArray("GpsLocation");
        assertEquals(2, pending.length());
        assertEquals("1", pending.getJSONObject(0).getString("id"));
        assertEquals("2", pending.getJSONObject(1).getString("id"));

        RouteProvider.resetCabRoutedata();
        assertEquals(0, DBUtils.getCountValues(DataHelper.TABLES.TABLE_CAB_ROUTE));
        RouteProvider.storeRoute("13.0108", "80.212", "0.000", "0.0", "2025-01-02 09:00:00", "");
        // After the reset, the first new point gets id 1 again.
        assertEquals("1", new JSONObject(RouteProvider.getCabRoute()).getJSONArray("GpsLocation").getJSONObject(0).getString("id"));
    }

    @Test
    public void cabStatusOfTheCurrentCabRidesWithTheRoute() throws Exception {
        // A status on its own yields a CabStatus array but no GpsLocation key.
        CabStatusProvider.storeCabStatus("1", "2025-01-01 10:00:00");
        JSONObject route = new JSONObject(RouteProvider.getCabRoute());
        assertFalse(route.has("GpsLocation"));
        JSONObject status = route.getJSONArray("CabStatus").getJSONObject(0);
        assertEquals(CAB, status.getString("cabno"));
        assertEquals("1", status.getString("status"));
        assertEquals("2025-01-01 10:00:00", status.getString("lastgpstime"));

        loginCab(OTHER_CAB);
        // The other cab sees none of CAB's status rows.
        assertEquals("{}", RouteProvider.getCabRoute());
        loginCab(CAB);
        RouteProvider.storeRoute("13.085", "80.2101", "0.000", "0.0", "2025-01-01 10:00:00", "");
        route = new JSONObject(RouteProvider.getCabRoute());
        assertEquals(1, route.getJSONArray("GpsLocation").length());
        // Once the cab has both a point and a status, both arrays appear in the same object.
        assertEquals(1, route.getJSONArray("CabStatus").length());

        RouteProvider.resetCabRoutedata();
        // The reset clears the status rows as well as the points, and the next status again gets
        // id 1.
        assertEquals("{}", RouteProvider.getCabRoute());
        CabStatusProvider.storeCabStatus("2", "2025-01-01 11:00:00");
        assertEquals("1", CabStatusProvider.getCabStatus().getJSONObject(0).getString("id"));
    }

    /** Stores the account as a login answer for this cab does. */
    private static void loginCab(String cabNo) {
        LoginResponse details = new LoginResponse();
        details.setVehicleno(cabNo);
        // The vehicle number in these account details is what the providers read as the current
        // cab, and the mobile number stays fixed.
        PrefUtils.setAccountDetails(details, new LoginParam("9876543210", null, "driver_login"));
    }
}
