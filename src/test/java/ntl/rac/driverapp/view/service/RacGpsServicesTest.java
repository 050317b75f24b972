/*
 * Runs the GPS service after a login and feeds it simulated fixes through the shadow
 * LocationManager. Each fix must reach the backend as the cab's position. The distance between
 * fixes must be kept as the driver's kilometres with three decimals, and the stored route must
 * hold one point per fix. After the service is destroyed, a further fix still reaches
 * LocationManagerFactory but must change neither the backend position nor the route.
 */
package ntl.rac.driverapp.view.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

import ntl.rac.driverapp.Host;
import ntl.rac.driverapp.transaction.database.RouteProvider;
import ntl.rac.driverapp.utils.LocationManagerFactory;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.view.activity.ContinueBookingTest;
import ntl.rac.driverapp.view.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RacGpsServicesTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    @Test
    public void tracksTheCabWhileRunning() throws Exception {
        ContinueBookingTest.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "9876543210");
        // Creates the service and starts it with flags 0 and start id 1; the idle below runs the
        // work these calls post.
        ServiceController<RacGpsServices> service = Robolectric.buildService(RacGpsServices.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        long time = System.currentTimeMillis();
        // Both clocks are read once and advanced together, 20 s per fix: 20_000 ms of wall time
        // and 20_000_000_000 ns of elapsed time.
        long elapsed = SystemClock.elapsedRealtimeNanos();
        Location first = fix(13.0850, 80.2101, time, elapsed);
        // Polls until the backend's latitude for the cab equals this fix; lat gives 0 while no
        // position has been sent.
        Host.until("the first fix sent", () -> lat(backend.server.cabPosition("TN09AB1234")) == first.getLatitude());
        Location second = fix(13.0880, 80.2140, time + 20_000, elapsed + 20_000_000_000L);
        Host.until("the second fix sent", () -> lat(backend.server.cabPosition("TN09AB1234")) == second.getLatitude());

        // distanceTo gives metres, so dividing by 1000 and formatting with %.3f gives kilometres
        // as text; 523.4 m would read 0.523.
        assertEquals(String.format("%.3f", first.distanceTo(second) / 1000), PrefUtils.getGpsDriverkm());
        Location last = PrefUtils.getLastLocatoinValues();
        assertEquals(second.getLongitude(), last.getLongitude(), 0);
        assertEquals(second.getLongitude(), (double) backend.server.cabPosition("TN09AB1234").get("longitude"), 0);
        // The stored route is JSON whose GpsLocation array gains one point per fix, so the second
        // fix is at index 1.
        JSONArray points = new JSONObject(RouteProvider.getCabRoute()).getJSONArray("GpsLocation");
        assertEquals(2, points.length());
        assertEquals(String.valueOf(second.getLatitude()), points.getJSONObject(1).getString("lat"));
        assertEquals(PrefUtils.getGpsDriverkm(), points.getJSONObject(1).getString("km"));

        service.destroy();
        fix(13.0950, 80.2920, time + 40_000, elapsed + 40_000_000_000L);
        // Waits until the fix reached the factory, proving it was delivered, before checking that
        // nothing was sent for it.
        Host.until("the fix delivered", () -> LocationManagerFactory.getInstance().getLocation().getLatitude() == 13.0950);
        Thread.sleep(500); // time for a request that must not come
        shadowOf(Looper.getMainLooper()).idle();
        // The backend still holds the second fix and the route still has two points, so the
        // destroyed service neither sent nor stored the third.
        assertEquals(second.getLatitude(), lat(backend.server.cabPosition("TN09AB1234")), 0);
        assertEquals(2, new JSONObject(RouteProvider.getCabRoute()).getJSONArray("GpsLocation").length());
    }

    /** Simulates a GPS fix at these coordinates and times on the device. */
    private static Location fix(double latitude, double longitude, long time, long elapsedNanos) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        location.setElapsedRealtimeNanos(elapsedNanos);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        return location;
    }

    /**
     * Returns 0 when the backend has no position yet, so the polling conditions fail instead of
     * throwing.
     */
    private static double lat(Map<String, Object> position) {
        return position == null ? 0 : (double) position.get("latitude");
    }
}
