/*
 * Drives LoginActivity against the server from the Host.Backend rule. It covers the field's error
 * for an empty or short number, the server's refusal of an unknown number, and two successful
 * logins: one with the vehicle the server knows, one where the driver types a cab number into a
 * dialog. Other tests use the login helper to reach a logged-in state; it leaves the started
 * TabMainActivity intent queued for the caller to follow or discard.
 */
package ntl.rac.driverapp.view.activity;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ntl.rac.driverapp.Host;
import ntl.rac.driverapp.R;
import ntl.rac.driverapp.utils.PrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The login screen checks the number, logs the driver in and stores the account. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    /** Types the number on the login screen and taps sign in. */
    public static void submit(LoginActivity login, String number) {
        ((EditText) login.findViewById(R.id.login_mobilenumber)).setText(number);
        login.findViewById(R.id.login_Button).performClick();
    }

    /** Logs the driver in through the login screen, which closes (the tabs' intent stays queued). */
    static void login(String number) {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        submit(screen.get(), number);
        // Finishing marks a successful login; destroying the screen after it finishes leaves only
        // the queued intent behind.
        Host.until("the login", screen.get()::isFinishing);
        screen.destroy();
    }

    private static void assertOpened(Class<?> type) {
        // getNextStartedActivity also takes the intent off the queue, so each call checks the next
        // started activity.
        assertEquals(type.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksTheNumberAndLogsTheDriverIn() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        EditText number = (EditText) login.findViewById(R.id.login_mobilenumber);
        submit(login, "");
        assertEquals(login.getString(R.string.error_msg_login_mobile_number), String.valueOf(number.getError()));
        // Nine digits get a different error, and neither case opens a dialog, which is how the
        // test sees that nothing went to the server.
        submit(login, "987654321");
        assertEquals(login.getString(R.string.error_msg_login_unknown_mobile_number), String.valueOf(number.getError()));
        assertNull("nothing sent", ShadowDialog.getLatestDialog());

        // A ten digit number the server does not know is refused with a toast, and the screen
        // stays open for the next try.
        submit(login, "1234567890");
        Host.until("the refusal", () -> ShadowToast.showedToast("Invalid login credentials"));
        submit(login, "9876543210");
        Host.until("the tabs", login::isFinishing);
        screen.destroy();
        assertOpened(TabMainActivity.class);
        // The vehicle and driver id are stored from the successful login.
        assertEquals("TN09AB1234", PrefUtils.getVehicleno());
        assertEquals("9876543210", PrefUtils.getDriverId());

        LoginActivity own = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(own, "9123456780");
        // This driver gets a cab number dialog; the typed number is stored locally and on the
        // server as cab_no.
        Host.until("the cab number dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_vehcicle_number_view) != null);
        Dialog cab = ShadowDialog.getLatestDialog();
        ((EditText) cab.findViewById(R.id.dialog_vehcicle_number_view)).setText("TN22EF9012");
        cab.findViewById(R.id.dialog_vehicle_number_ok_button).performClick();
        Host.until("the tabs", own::isFinishing);
        assertOpened(TabMainActivity.class);
        assertEquals("TN22EF9012", PrefUtils.getVehicleno());
        assertEquals("TN22EF9012", backend.server.driver("9123456780").get("cab_no"));
    }
}
