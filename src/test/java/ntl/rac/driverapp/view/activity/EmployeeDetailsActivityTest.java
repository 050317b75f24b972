/*
 * Drives the trip screen of an accepted trip under Robolectric, against the server that the
 * Host.Backend rule provides, and checks both the views and what the server recorded. The static
 * helpers are shared by the other trip tests and build on each other: startAcceptedTrip logs in
 * and accepts through the tabs, fixAt feeds a GPS fix and waits until the app sees it, arrived
 * taps Arrived and confirms to reach the starting km dialog, and enterKm fills and submits that
 * dialog. The static fix counter and the stored route id carry state from one step to the next.
 */
package ntl.rac.driverapp.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import ntl.rac.driverapp.Host;
import ntl.rac.driverapp.R;
import ntl.rac.driverapp.utils.LocationManagerFactory;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.view.fragment.TodayTripFragmentTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The employee screen of a started trip; km checks, arrival radius, navigation, breakdown. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeDetailsActivityTest {

    /**
     * Counts the fixes given in this JVM, and nothing shown resets it, so each fix is stamped 20 s
     * after the previous one; the third fix, for example, gets now plus 60000 ms and elapsed time
     * plus 60 s, and is newer than every earlier fix.
     */
    private static int fixes;
    @Rule
    public final Host.Backend backend = new Host.Backend();

    /** Logs in, has a GPS fix some 4 km from the pickup, starts the cab's accepted trip CHN102#1 from the first tab. */
    public static EmployeeDetailsActivity startAcceptedTrip() {
        TabMainActivity tabs = TodayTripFragmentTest.loginAndListTrips("9876543210", 2);
        // This first fix lies away from the pickup at 13.0108, 80.2120, so arriving is refused
        // until a test moves the fix there.
        fixAt(13.0418, 80.2341);
        TodayTripFragmentTest.row(tabs, 1).findViewById(R.id.today_button_accept).performClick();
        assertEquals("CHN102#1", PrefUtils.getRouteid());
        EmployeeDetailsActivity trip = Host.follow(EmployeeDetailsActivity.class);
        // Waits for exactly one row, since employee() reads row 0.
        Host.until("the employee", () -> ((ListView) trip.findViewById(R.id.employee_listview)).getChildCount() == 1);
        return trip;
    }

    public static View employee(EmployeeDetailsActivity trip) {
        return ((ListView) trip.findViewById(R.id.employee_listview)).getChildAt(0);
    }

    /** A GPS fix at that point, 20 s after the previous one. */
    public static void fixAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fixes++;
        fix.setTime(System.currentTimeMillis() + fixes * 20000L);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + fixes * 20000000000L);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Latitude is compared exactly, which holds because the same double goes in; waiting here
        // keeps later taps from reading an older fix.
        Host.until("the fix", () -> LocationManagerFactory.getInstance().getLocation() != null
                && LocationManagerFactory.getInstance().getLocation().getLatitude() == latitude);
    }

    /** Taps the latest alert's positive button; the dialog delivers the click through the main looper. */
    public static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the posted click, so any dialog it opens exists when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Arrived, confirmed with Yes: returns the starting km dialog. */
    public static Dialog arrived(EmployeeDetailsActivity trip) {
        employee(trip).findViewById(R.id.widget_customer_details_arrived_view).performClick();
        yes();
        return ShadowDialog.getLatestDialog();
    }

    public static void enterKm(Dialog kmDialog, String km) {
        ((EditText) kmDialog.findViewById(R.id.dialog_startkm_edittext)).setText(km);
        kmDialog.findViewById(R.id.dialog_ok_button).performClick();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void checksKmAndRadiusArrivesNavigatesAndEndsByBreakdown() {
        PrefUtils.setRouteid("CHN102#1");
        // Opening and closing the screen with a route id set must leave nothing scheduled on the
        // main looper; Duration.ZERO means the queue is empty.
        Robolectric.buildActivity(EmployeeDetailsActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no timer left by a closed trip screen", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        EmployeeDetailsActivity trip = startAcceptedTrip();
        assertEquals("ROUTE ID  :  CHN102/1", ((TextView) trip.findViewById(R.id.employee_Routeid)).getText().toString());
        assertEquals("Meena Krishnan", ((TextView) employee(trip).findViewById(R.id.widget_customer_details_name_view)).getText().toString());
        assertFalse(trip.findViewById(R.id.tripclose_button).isEnabled());

        employee(trip).findViewById(R.id.widget_customer_details_navigation_view).performClick();
        yes();
        // Navigation, once confirmed, starts an intent to the pickup's coordinates.
        assertEquals("google.navigation:q=13.0108,80.212",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        Dialog km = arrived(trip);
        // Empty, then too low, then a plausible km: only the last gets past the km checks, and the
        // 4 km distance to the pickup then raises the wrong location alert and an alert to the
        // server carrying the route id.
        enterKm(km, "");
        assertEquals("Please Enter Km", ShadowToast.getTextOfLatestToast());
        enterKm(km, "100");
        assertEquals("Please Enter valid Km", ShadowToast.getTextOfLatestToast());
        enterKm(km, "24600");
        assertEquals("You Are In Wrong Location", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Host.until("the employee alert", () -> backend.server.lastAlert() != null);
        assertEquals("CHN102#1", backend.server.lastAlert().get("route_id"));

        // At the pickup the same km is accepted: the server stores it as the start km, the
        // employee's status becomes "2", and Arrived and navigation are switched off while Close
        // is switched on.
        fixAt(13.0108, 80.2120);
        enterKm(arrived(trip), "24600");
        Host.until("close trip", () -> trip.findViewById(R.id.tripclose_button).isEnabled());
        assertFalse(employee(trip).findViewById(R.id.widget_customer_details_arrived_view).isEnabled());
        assertFalse(employee(trip).findViewById(R.id.widget_customer_details_navigation_view).isEnabled());
        Map<String, Object> meena = ((List<Map<String, Object>>) backend.server.trip("CHN102#1").get("employees")).get(0);
        assertEquals("2", meena.get("trip_status"));
        assertEquals("24600", backend.server.trip("CHN102#1").get("start_km"));

        trip.findViewById(R.id.Breakdown_button).performClick();
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // Position 1 is the second reason, which the server records as BREAKDOWN; confirming it
        // ends the trip with status "5", clears the route id and returns to the tabs.
        reasons.getListView().performItemClick(null, 1, 1);
        yes();
        Host.until("the tabs", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(TabMainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(PrefUtils.getRouteid());
        assertEquals("5", backend.server.trip("CHN102#1").get("trip_status"));
        assertEquals("BREAKDOWN", backend.server.trip("CHN102#1").get("breakdown_reason"));
    }
}
