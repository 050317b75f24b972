/*
 * Builds the launcher splash screen through its full lifecycle with no backend reachable, checks
 * that it runs inside the app's RacApplication, and waits until the latest toast shows the
 * invalid-server-response message.
 */
package ntl.rac.driverapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ntl.rac.driverapp.view.activity.SplashActivity;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startsAndReportsAnUnreachableBackend() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.getApplication() instanceof RacApplication);
        // The expected text is looked up from the string resource through the activity, so the
        // check follows any change to that message.
        String expected = splash.getString(R.string.error_msg_invalid_server_response);
        Host.until("the server error toast", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}
