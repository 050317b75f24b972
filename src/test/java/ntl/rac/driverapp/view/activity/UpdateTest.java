/*
 * Runs the app against the test backend with its version raised to 2. The splash screen must show
 * a Play Store dialog; its button must exit the process with status 0 and open the store page. A
 * later login must show an Update dialog; its button must download DRIVERAPP2.apk and start the
 * package installer on it. System.exit is caught by a temporary SecurityManager so the test JVM
 * survives, and the earlier manager is always put back.
 */
package ntl.rac.driverapp.view.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.security.Permission;

import ntl.rac.driverapp.Host;
import ntl.rac.driverapp.utils.PrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A backend version above the app's asks for the update, from the splash and from the login. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * The rule supplies backend.server, the server whose data the tests change and read back.
     */
    @Rule
    public final Host.Backend backend = new Host.Backend();

    /**
     * Polls through Host.until until the newest AlertDialog exists, differs from other and is not
     * a ProgressDialog. A ProgressDialog is itself an AlertDialog and would otherwise be taken.
     * Passing null accepts any such dialog; passing an earlier one waits for a newer dialog.
     */
    private static AlertDialog awaitDialog(AlertDialog other) {
        Host.until("a dialog", () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog != other && !(dialog instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionSendsToTheStoreOrDownloadsTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivityTest.login("9876543210");
        // Discards the activity the login started, so the intent read after the store button comes
        // from the splash screen.
        shadowOf(app).getNextStartedActivity();
        // Set after the login and before the splash screen is built, so the splash's version check
        // sees 2.
        backend.server.setVersion(2);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog store = awaitDialog(null);
        assertEquals("Please Update latest Version from Play Store !", String.valueOf(shadowOf(store).getMessage()));
        // A one-element array lets the anonymous SecurityManager record the exit status; it stays
        // -1 if the app never calls System.exit.
        int[] exit = {-1};
        SecurityManager saved = System.getSecurityManager();
        // checkPermission is overridden empty, so every other permission check passes while this
        // manager is installed. checkExit records the status and throws, which stops System.exit
        // before the JVM ends.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            store.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the main looper's queued work, where the exit may happen; the SecurityException
            // from checkExit then lands in the catch below.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException stopped) {
            // the app ended the process here
        } finally {
            // Restored in finally so later tests run without the intercepting manager.
            System.setSecurityManager(saved);
        }
        assertEquals(0, exit[0]);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ntl.rac.driverapp", play.getDataString());
        splash.destroy();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivityTest.submit(login, "9876543210");
        // Passing the store dialog makes this wait for a new one, since the store dialog stays the
        // latest until the login answers.
        AlertDialog update = awaitDialog(store);
        assertEquals("Update", ((TextView) shadowOf(update).getCustomTitleView()).getText().toString());
        assertNull(PrefUtils.getDriverId());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The installer intent comes only after the download ends, so this polls instead of
        // reading at once.
        Host.until("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        // The file name carries the backend version, 2; a non-empty file shows the download wrote
        // bytes.
        File apk = new File(Environment.getExternalStorageDirectory(), "MATSDRIVERAPP/DRIVERAPP2.apk");
        assertTrue(apk.length() > 0);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(Uri.fromFile(apk), installer.getData());
    }
}
