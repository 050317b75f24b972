/*
 * Shows the driver's trip history as a web page inside a WebView, keyed by the vehicle number
 * stored in preferences. When the view is created it checks connectivity. With no network it only
 * shows a toast; otherwise it shows the host activity's progress bar and loads the page. The
 * WebViewClient then hides that bar when the page finishes or fails.
 */
package ntl.rac.driverapp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.utils.AppDialogUtils;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.view.activity.BaseActivity;

public class HistoryFragment extends Fragment {
    private WebView mHistoryWebview;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the tomorrow-trip screen, so that layout must contain the
        // WebView id looked up below.
        return inflater.inflate(R.layout.fragment_tommorrow, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHistoryWebview = (WebView) view.findViewById(R.id.tommorrow_webview);
        // Without a network the progress bar is never shown, so nothing has to remove it later.
        if (!ConnectionUtils.isNetworkAvailable(getActivity())) {
            AppDialogUtils.showToast(getActivity(), "Please check your network connection;");
        } else {
            ((BaseActivity) getActivity()).creatProgressbar();
            // The progress bar shown just above is removed only by the WebViewClient callbacks set
            // up in loadWebview.
            loadWebview();
        }
    }

    public void loadWebview() {
        mHistoryWebview.getSettings().setBuiltInZoomControls(true);
        mHistoryWebview.getSettings().setSupportZoom(true);
        mHistoryWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mHistoryWebview.getSettings().setAllowFileAccess(true);
        mHistoryWebview.getSettings().setDomStorageEnabled(true);
        // Both callbacks check getActivity() because a load can end after the fragment has been
        // detached, when there is no host to cast.
        mHistoryWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).removeProgressbar();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).removeProgressbar();
                }
            }
        });
        // The vehicle number is trimmed so stray whitespace in the stored value does not end up in
        // the cab_no query parameter.
        mHistoryWebview.loadUrl("https://app-server.example/RACAPP1/driver_trip_history.php?cab_no="
                + PrefUtils.getVehicleno().toString().trim());
        Log.v("", "https://app-server.example/RACAPP1/driver_trip_history.php?cab_no="
                + PrefUtils.getVehicleno().toString().trim());
    }

}
