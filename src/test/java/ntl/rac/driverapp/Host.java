package ntl.rac.driverapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import ntl.rac.backend.RacBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in tests: runs the main looper, where Volley delivers its answers, until a
 * condition holds (bounded), starts the activities the app asks for, and runs the backend
 * stand-in around each test.
 */
public final class Host {

    private Host() {
    }

    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Creates, starts and resumes the activity that the app started last, which must be of this type. */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the backend stand-in before each test and stops it after: use as a {@code @Rule}. */
    public static class Backend extends ExternalResource {

        public RacBackend server;

        @Override
        protected void before() throws Exception {
            server = RacBackend.start();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }
}
