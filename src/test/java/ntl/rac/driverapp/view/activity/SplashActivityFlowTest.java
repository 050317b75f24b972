/*
 * Checks the launcher both ways. With a driver stored by an earlier login, it logs that driver in
 * again on the server, starts RacGpsServices and opens the tabs. With the preferences wiped, the
 * server refuses the login and the login screen opens.
 */
package ntl.rac.driverapp.view.activity;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ntl.rac.driverapp.Host;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.view.service.RacGpsServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher logs the stored driver in, starts tracking and opens the stored page. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityFlowTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    @Test
    public void logsTheStoredDriverInOrSendsToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivityTest.login("9876543210");
        // Discards the tabs intent queued by the login, so the checks below read the launcher's
        // own intents.
        shadowOf(app).getNextStartedActivity();
        // Marking the driver logged out lets the check below prove that the launcher logged in
        // again.
        backend.server.driver("9876543210").put("logged_in", false);
        PrefUtils.setPageValue(2);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Host.until("the stored page", splash.get()::isFinishing);
        assertEquals(true, backend.server.driver("9876543210").get("logged_in"));
        assertEquals(RacGpsServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Host.follow(TabMainActivity.class);
        splash.destroy();

        // With nothing stored, the launcher's login fails with the server's refusal toast.
        PrefUtils.clearShare();
        SplashActivity unknown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.until("the login screen", unknown::isFinishing);
        assertTrue(ShadowToast.showedToast("Invalid login credentials"));
        Host.follow(LoginActivity.class);
    }
}
