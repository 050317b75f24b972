/*
 * Exercises the first tab against the test backend after a login through the splash and login
 * screens. The two trips of today must be listed, and a ring must play while a new trip is listed.
 * Accepting the first trip must turn its button into Start and set server status 2. Rejecting the
 * second with the second reason must set status 3 and the reason Leave, and stop the ring. Setting
 * a trip new again, or setting auto_logout, must take effect after the main looper's clock moves a
 * minute. loginAndListTrips is shared with TripPagesTest.
 */
package ntl.rac.driverapp.view.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import ntl.rac.driverapp.Host;
import ntl.rac.driverapp.R;
import ntl.rac.driverapp.utils.MediaPlayerManager;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.view.activity.LoginActivity;
import ntl.rac.driverapp.view.activity.LoginActivityTest;
import ntl.rac.driverapp.view.activity.SplashActivity;
import ntl.rac.driverapp.view.activity.TabMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first tab lists the cab's trips of today and rings for new ones; accept, reject and the server's auto logout. */
@RunWith(RobolectricTestRunner.class)
public class TodayTripFragmentTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    /** Starts the app with no stored driver, logs in on the login screen, returns the tabs once today's trips are listed. */
    public static TabMainActivity loginAndListTrips(String number, int trips) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen finishing marks the hand-off to the login screen; the splash is
        // destroyed before the login activity is taken.
        Host.until("the login screen", () -> splash.get().isFinishing());
        splash.destroy();
        LoginActivity login = Host.follow(LoginActivity.class);
        LoginActivityTest.submit(login, number);
        // Polls until the login has started another activity, which is then taken as the tabs.
        Host.until("the tabs", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        TabMainActivity tabs = Host.follow(TabMainActivity.class);
        ListView list = (ListView) tabs.findViewById(R.id.today_listview);
        // Both the adapter count and the laid-out child count must reach trips, because row reads
        // children with getChildAt, which sees only rows already laid out.
        Host.until("today's trips", () -> list.getAdapter() != null && list.getAdapter().getCount() == trips && list.getChildCount() == trips);
        return tabs;
    }

    /**
     * getChildAt counts from the first visible row, so position equals the trip index only while
     * the list shows its top, as with the two rows here.
     */
    public static View row(TabMainActivity tabs, int position) {
        return ((ListView) tabs.findViewById(R.id.today_listview)).getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsAcceptsRejectsAndLogsOutOnTheServersWord() {
        Application app = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer needs media info for a data source before a player on it can be
        // prepared. This registers the raw msgr resource with a 600000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.msgr),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        MediaPlayer[] ring = new MediaPlayer[1];
        // Captures the player the manager creates, so the test can check whether the ring is
        // playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> ring[0] = player);
        new MediaPlayerManager(app);
        shadowOf(ring[0]).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device does
        // Marks the second trip new before login, so the listed trips include a new one and the
        // ring starts.
        backend.server.trip("CHN102#1").put("trip_status", "1");
        TabMainActivity tabs = loginAndListTrips("9876543210", 2);
        assertTrue(ring[0].isPlaying());
        View first = row(tabs, 0);
        assertEquals("CHN101#1", text(first, R.id.today_routeid));
        assertEquals(backend.server.trip("CHN101#1").get("trip_date"), text(first, R.id.today_date));
        assertEquals("09:30:00", text(first, R.id.today_pickup_time));
        assertEquals("Anna Nagar", text(first, R.id.today_pickup_place));
        assertEquals("2", text(first, R.id.today_emp_count));
        assertEquals("Toyota Innova", text(first, R.id.today_cab_model));
        assertEquals("CHN102#1", text(row(tabs, 1), R.id.today_routeid));

        first.findViewById(R.id.today_button_accept).performClick();
        // The server call finishes later, so this polls for the Start label before checking the
        // reject button and the stored status.
        Host.until("the accepted row", () -> "Start".equals(((Button) row(tabs, 0).findViewById(R.id.today_button_accept)).getText().toString()));
        assertFalse(row(tabs, 0).findViewById(R.id.today_button_reject).isEnabled());
        assertEquals("2", backend.server.trip("CHN101#1").get("trip_status"));

        row(tabs, 1).findViewById(R.id.today_button_reject).performClick();
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // Selects the reason at position 1 of the dialog's list; the server must then hold Leave
        // as reject_reason.
        reasons.getListView().performItemClick(null, 1, 1);
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until("the rejected row", () -> !row(tabs, 1).findViewById(R.id.today_button_accept).isEnabled());
        assertFalse(row(tabs, 1).findViewById(R.id.today_button_reject).isEnabled());
        assertEquals("3", backend.server.trip("CHN102#1").get("trip_status"));
        assertEquals("Leave", backend.server.trip("CHN102#1").get("reject_reason"));
        // With one trip accepted and one rejected, no listed trip is new, and the ring must have
        // stopped.
        assertFalse(ring[0].isPlaying());

        backend.server.trip("CHN102#1").put("trip_status", "1");
        // Moves the main looper's clock a minute so delayed work of the tab can run, then waits
        // for the ring that the new status should raise.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Host.until("the ring of a new trip", ring[0]::isPlaying);

        // After the next minute the app must open the login screen, mark the driver logged out on
        // the server and clear the stored vehicle number.
        backend.server.driver("9876543210").put("auto_logout", 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Host.until("the login screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(false, backend.server.driver("9876543210").get("logged_in"));
        assertNull(PrefUtils.getVehicleno());
    }
}
