/*
 * Checks the second and third tabs after a normal login. Each tab shows a WebView pointed at a
 * backend page for the cab, and the screen's progress dialog shows while a page loads. The
 * tomorrow page must list only tomorrow's trip and the history page only closed ones. The shadow
 * WebView downloads nothing, so finishLoading ends the load itself and then fetches the URL
 * directly to read its HTML. Both tab fragments are then removed and their WebViewClients get a
 * late error and a late finish, which must not throw.
 */
package ntl.rac.driverapp.view.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import ntl.rac.driverapp.Host;
import ntl.rac.driverapp.R;
import ntl.rac.driverapp.view.activity.TabMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second and third tabs show the backend's pages of tomorrow's and closed trips. */
@RunWith(RobolectricTestRunner.class)
public class TripPagesTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    @Test
    public void tomorrowAndHistoryTabsLoadTheCabsPages() throws Exception {
        TabMainActivity tabs = TodayTripFragmentTest.loginAndListTrips("9876543210", 2);
        ViewGroup tabStrip = (ViewGroup) tabs.findViewById(R.id.activity_home_page_slider);
        // At this point the latest dialog is the screen's progress dialog; it must be hidden once
        // today's trips are listed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());

        // The tabs share the screen's progress dialog: opening History shows it again.
        tabStrip.getChildAt(2).performClick();
        assertTrue(progress.isShowing());
        String tomorrow = finishLoading(webView(tabs, TommorrowTripFragment.class), "/driver_trip_tomorrow.php?cab_no=TN09AB1234");
        assertFalse(progress.isShowing());
        // The page text is the assertion message, so a failure shows what was served.
        assertTrue(tomorrow, tomorrow.contains("CHN103#1") && !tomorrow.contains("CHN101#1") && !tomorrow.contains("CHN090#1"));

        tabStrip.getChildAt(0).performClick();
        tabStrip.getChildAt(2).performClick();
        assertTrue(progress.isShowing());
        String history = finishLoading(webView(tabs, HistoryFragment.class), "/driver_trip_history.php?cab_no=TN09AB1234");
        assertFalse(progress.isShowing());
        assertTrue(history, history.contains("CHN090#1") && history.contains("CHN091#1") && !history.contains("CHN101#1"));

        // A load that ends or fails after its tab is gone is ignored.
        int pages = 0;
        // Iterates over a copy, so the removals inside the loop cannot disturb the loop over the
        // manager's fragment list.
        for (Fragment fragment : new ArrayList<>(tabs.getSupportFragmentManager().getFragments())) {
            if (fragment instanceof TommorrowTripFragment || fragment instanceof HistoryFragment) {
                // Both fragment types put their WebView under the same id, tommorrow_webview,
                // which the helper below relies on as well.
                WebView webView = (WebView) fragment.getView().findViewById(R.id.tommorrow_webview);
                String url = shadowOf(webView).getLastLoadedUrl();
                tabs.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
                // -2 is WebViewClient.ERROR_HOST_LOOKUP. Calling the client after its fragment was
                // removed must not throw, and the loop checks exactly that.
                shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", url);
                shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
                pages++;
            }
        }
        // Two fragments, one per tab, shows both clients were exercised.
        assertEquals(2, pages);
    }

    private static WebView webView(TabMainActivity tabs, Class<? extends Fragment> tab) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return (WebView) fragment.getView().findViewById(R.id.tommorrow_webview);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " is not shown");
    }

    /** Ends the WebView's load of the backend page as the WebView would, and returns that page. */
    private static String finishLoading(WebView webView, String page) throws Exception {
        // The URL the fragment loaded last; only its prefix is fixed, so further query text is
        // allowed.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://app-server.example/RACAPP1" + page));
        // Ending the load here is what must hide the progress dialog checked after this call.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        // Fetches the page from the backend directly, because the shadow WebView does not download
        // content.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
