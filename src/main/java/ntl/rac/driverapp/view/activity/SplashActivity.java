/*
 * Shows the splash layout and checks Google Play services. If they are usable, it starts the GCM
 * helper and the location connection and then, when a network is available, sends a driver login
 * request with the saved driver id. The reply arrives on the SBus event bus in
 * onLoginResponseListener. A status of 1 leads to a version check, which either forces an update
 * through the store or starts RacGpsServices and opens the screen saved in PrefUtils. The activity
 * registers on the bus in onCreate and unregisters in onDestroy. Transport failures only show a
 * toast and leave the splash open.
 */
package ntl.rac.driverapp.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.squareup.otto.Subscribe;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.transaction.TransactionManager;
import ntl.rac.driverapp.transaction.database.RouteProvider;
import ntl.rac.driverapp.transaction.params.LoginParam;
import ntl.rac.driverapp.transaction.response.authentication.LoginBaseResponse;
import ntl.rac.driverapp.transaction.response.authentication.LoginResponse;
import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.utils.AppDialogUtils;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.ExternalAppUtils;
import ntl.rac.driverapp.utils.LocationActivity;
import ntl.rac.driverapp.utils.PackageUtils;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.utils.SBus;
import ntl.rac.driverapp.view.service.RacGpsServices;

/**
 * Class to display the initial splash screen
 */

public class SplashActivity extends BaseActivity implements Runnable {

    /**
     * Duration of wait
     **/
    private final static int SPLASH_TIME_OUT = 3000;

    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);




        // Registered before checkStartingActivity sends the login, so the response event can reach
        // onLoginResponseListener.
        SBus.INST.register(this);

        // An exception from the Play services check or the startup calls is printed, and the
        // splash stays on screen.
        try {
            // Without Play services nothing else starts; a user-fixable problem shows the system
            // dialog from checkPlayServices instead.
            if (checkPlayServices()) {
                ExternalAppUtils.startGcmServiceForLollipop(this);
                LocationActivity.getInstance().connectLocationActivity(this);
                checkStartingActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkStartingActivity() {

        // When offline, only a toast is shown and no login is sent, so the splash remains.
        if (ConnectionUtils.isNetworkAvailable(this)) {
            creatProgressbar();
            // Sends the stored driver id with the driver_login action. The progress bar shown
            // above is removed when the reply reaches onLoginResponseListener.
            getDataManager().startTransaction(TransactionManager.DataType.LOGIN, new LoginParam(PrefUtils.getDriverId(), null, "driver_login"));
        } else
            Toast.makeText(this, getString(R.string.error_msg_network_problem), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SBus.INST.unRegister(this);
    }


    /**
     * * display corresponding page
     */
    protected void moveToCorrespondinPage() {
        // Maps the saved page value to a screen. TripCloseActivity and ContinueBooking are started
        // with FLAG_ACTIVITY_CLEAR_TASK and the other two screens are started plainly. The splash
        // then finishes so it is no longer on the back stack.
        Intent mainIntent = null;
        // The page value is stored by later screens, e.g. TabMainActivity stores SCREEN_HOME_PAGE,
        // so a relaunch resumes at the last screen reached.
        int screenValue = PrefUtils.getPageValue();
        switch (screenValue) {
            case AppConstants.SCREEN_HOME_PAGE:
                mainIntent = new Intent(SplashActivity.this, TabMainActivity.class);
                break;
            case AppConstants.SCREEN_EMPLOYEE_PAGE:
                mainIntent = new Intent(this, EmployeeDetailsActivity.class);
                break;
            case AppConstants.SCREEN_TRIP_CLOSE_PAGE:
                mainIntent = new Intent(SplashActivity.this, TripCloseActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case AppConstants.SCREEN_CONTINUE_BOOKING_PAGE:
                mainIntent = new Intent(SplashActivity.this, ContinueBooking.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
        }
        startActivity(mainIntent);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_left_out);
        finish();


    }

    @Override
    public void run() {
        moveToCorrespondinPage();

    }

    @Subscribe
    public void onLoginResponseListener(LoginBaseResponse loginBaseResponse) {
        // Removes the progress bar from checkStartingActivity before any branch runs.
        removeProgressbar();
        switch (loginBaseResponse.getFetcherResult()) {
            case SUCCESS:
                // Status 1 means the server accepted the driver. Any other status shows a toast
                // and opens the login screen.
                if (loginBaseResponse.getStatus() == 1) {
                    validateLoginCredentials(loginBaseResponse.getLoginDetails());
                } else {
                    AppDialogUtils.showToast(this, "Invalid login credentials");
                    moveToCorrespondingActivity(0);
                }
                break;
            case FAIL:
                Toast.makeText(this, getString(R.string.error_msg_invalid_server_response), Toast.LENGTH_SHORT).show();
                break;
            case NO_NETWORK_CONNECTION:
                Toast.makeText(this, getString(R.string.error_msg_network_problem), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void validateLoginCredentials(LoginResponse loginDetails) {
        try {
            // A server version higher than the installed version code blocks entry. For example,
            // server 12 against installed 11 shows a non-cancelable dialog whose OK opens the
            // store link and exits the process. Server 11 against installed 11 proceeds.
            if (loginDetails.getVersion() > PackageUtils.getApplicationVersionCode()) {

                final AlertDialog.Builder newbuilder = new AlertDialog.Builder(this);
                newbuilder.setCancelable(false);
                newbuilder.setMessage("Please Update latest Version from Play Store !");
                newbuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(AppConstants.PlayStoreLink)));
                                System.exit(0);
                            }
                        });

                newbuilder.show();
            } else {

                // A stored route of exactly {} is reset before the GPS service starts.
                String Route = RouteProvider.getCabRoute();
                System.out.println("Gps Status" + Route);

                if(Route.equals("{}"))
                {
                    RouteProvider.resetCabRoutedata();
                }

                // The GPS service is started before navigation, so it is running when the saved
                // screen opens.
                startService(new Intent(getBaseContext(), RacGpsServices.class));
                moveToCorrespondinPage();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void moveToMainPage() {
        startActivity(new Intent(SplashActivity.this, TabMainActivity.class));
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_left_out);
    }


    /**
     * Returns true only for SUCCESS. Any other code returns false, and a user-recoverable one also
     * shows the system error dialog.
     */
    private boolean checkPlayServices() throws Exception {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

}
