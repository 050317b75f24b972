/*
 * Checks that the launcher stores a push token, that a restart after the preferences are wiped
 * stores the same token again, and that logging in sends that token to the server as google_gcm.
 */
package ntl.rac.driverapp.view.activity;

import android.text.TextUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ntl.rac.driverapp.Host;
import ntl.rac.driverapp.utils.PrefUtils;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    @Test
    public void startStoresTheInstallTokenAndLoginSendsIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.until("a push token", () -> !TextUtils.isEmpty(PrefUtils.getGcmToken()));
        String token = PrefUtils.getGcmToken();
        Host.until("the login screen", splash::isFinishing);

        // Wiping the preferences removes the token, so the next wait only passes once the launcher
        // stores it afresh.
        PrefUtils.clearShare();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.until("the token again", () -> PrefUtils.getGcmToken() != null);
        assertEquals(token, PrefUtils.getGcmToken());
        Host.until("the login screen", again::isFinishing);

        // Logs in on the login screen that the launcher opened.
        ContinueBookingTest.login(Host.follow(LoginActivity.class), "9876543210");
        assertEquals(token, backend.server.driver("9876543210").get("google_gcm"));
    }
}
