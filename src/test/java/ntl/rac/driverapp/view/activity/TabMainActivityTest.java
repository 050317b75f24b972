/*
 * Walks the main tabs screen after a login: the title from the stored vehicle, the three tab
 * titles and pages, and a Refresh that finishes the screen and starts it again. Logout is then
 * tried three times on the restarted screen: with no reason picked, with a reason but no network,
 * and with both. The last try stops the GPS service, clears the stored vehicle and marks the
 * driver logged out on the server with the reason.
 */
package ntl.rac.driverapp.view.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ntl.rac.driverapp.Host;
import ntl.rac.driverapp.R;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.view.service.RacGpsServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main tabs, their Refresh and their Logout with a reason. */
@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    @Test
    public void showsTheTabsRefreshesAndLogsOut() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivityTest.login("9876543210");
        TabMainActivity tabs = Host.follow(TabMainActivity.class);
        // The title shows the cab number stored at login.
        assertEquals("Cab No:TN09AB1234", String.valueOf(tabs.getTitle()));
        ViewGroup strip = (ViewGroup) tabs.findViewById(R.id.activity_home_page_slider);
        assertEquals(3, strip.getChildCount());
        String[] titles = {"My trips", "Tomorrow", "History"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertEquals(3, ((ViewPager) tabs.findViewById(R.id.activity_home_page_pager)).getAdapter().getCount());

        // Refresh finishes this screen; the test follows the new tabs screen that it starts.
        shadowOf(tabs).clickMenuItem(R.id.action_refresh);
        assertTrue(tabs.isFinishing());
        TabMainActivity again = Host.follow(TabMainActivity.class);

        shadowOf(again).clickMenuItem(R.id.action_logout);
        // Confirming with no reason picked gives a toast instead of logging out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("Please select any of the above reason"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the confirmed logout shows the network toast and leaves the last
        // dialog closed; the saved network info is put back afterwards for the real logout.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(again).clickMenuItem(R.id.action_logout);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // Position 1 is the second reason in the list.
        reasons.getListView().performItemClick(null, 1, 1);
        reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(again.getString(R.string.error_msg_network_problem), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        shadowOf(again).clickMenuItem(R.id.action_logout);
        reasons = ShadowAlertDialog.getLatestAlertDialog();
        reasons.getListView().performItemClick(null, 1, 1);
        reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Finishing marks the end of the logout; the second reason reaches the server as LEAVE.
        Host.until("the logout", again::isFinishing);
        assertNull(PrefUtils.getVehicleno());
        assertEquals(RacGpsServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(false, backend.server.driver("9876543210").get("logged_in"));
        assertEquals("LEAVE", backend.server.driver("9876543210").get("logout_reason"));
    }
}
