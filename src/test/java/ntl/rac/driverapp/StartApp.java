/*
 * Starts the backend, then builds the activity named by the app's launch intent. It prints that
 * screen's visible texts and asks nextStarted for the next intent the screen starts, and repeats
 * until no further activity is started. The last screen built is drawn into a bitmap and saved as
 * a PNG, and the backend is stopped in a finally block whatever fails. The shownToast field
 * carries state across the nextStarted calls so that each new toast is printed only once.
 */
package ntl.rac.driverapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

import ntl.rac.backend.RacBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README, "Start"): runs the app from its launcher activity against the backend
 * stand-in, follows the screens it opens, prints each with its visible texts and writes the last one
 * to target/start-screen.png. Run with: mvn -B -q test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Holds the text of the last toast printed. It is static and kept across polls because
     * ShadowToast keeps returning the same latest toast on every pass.
     */
    private static String shownToast;

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        RacBackend backend = RacBackend.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = null;
            // Runs for each screen that starts another activity. A null intent from nextStarted,
            // after a 10 s timeout, ends the loop, and the last screen built is the one that gets
            // drawn.
            while (intent != null && intent.getComponent() != null) {
                // The class named by the intent's component is loaded reflectively, and this cast
                // is the unchecked one that the method's annotation suppresses.
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                // setup() takes the activity through create, start, resume and visible, so its
                // decor view is laid out before its texts are read and before it is drawn.
                screen = Robolectric.buildActivity(type, intent).setup().get();
                System.out.println("Screen: " + type.getSimpleName());
                printTexts(screen.getWindow().getDecorView());
                intent = nextStarted(app);
            }
            View decor = screen.getWindow().getDecorView();
            // The bitmap takes its size from the laid-out decor view, and ARGB_8888 keeps full
            // colour with alpha for the PNG.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                // The quality value of 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot of " + screen.getClass().getSimpleName() + ": target/start-screen.png");
        } finally {
            backend.stop();
        }
    }

    /** Runs the main looper until the app starts an activity (returned) or 10 s pass (null); prints new toasts. */
    private static Intent nextStarted(Application app) throws InterruptedException {
        // Polls every 20 ms for up to 10000 ms. Each pass first drains the main looper so that
        // posted callbacks, toasts and startActivity calls have run before they are checked.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            String toast = ShadowToast.getTextOfLatestToast();
            // The toast is compared with the last text printed. A toast that stays latest across
            // polls is therefore printed once, and a new toast with identical text is skipped as
            // well.
            if (toast != null && !toast.equals(shownToast)) {
                System.out.println("  toast: " + (shownToast = toast));
            }
            // getNextStartedActivity consumes the intent it returns, so each started activity is
            // handed back only once.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        return null;
    }

    /**
     * Walks the view tree depth first and skips any view that is not shown, along with its whole
     * subtree. An EditText prints its hint in brackets followed by its text, and any other
     * TextView prints only non-empty text.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Because the instanceof test sits in the loop condition, a leaf view runs zero iterations
        // without a separate cast guard.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
