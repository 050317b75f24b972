/*
 * Home screen with swipeable tabs. On creation it records itself as the page to resume, titles the
 * toolbar with the cab number, and binds a HomePageAdapter pager to the sliding tab strip. Refresh
 * restarts the activity. Logout asks for a reason, and the chosen index selects a LOGOUT_REASON
 * entry that is sent as a driver_logout request whose reply comes back on SBus. Only a successful
 * reply with status 1 clears stored preferences, stops RacGpsServices and closes the screen.
 */
package ntl.rac.driverapp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.transaction.TransactionManager;
import ntl.rac.driverapp.transaction.params.LoginParam;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.authentication.LoginBaseResponse;
import ntl.rac.driverapp.utils.AlertUtils;
import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.utils.AppDialogUtils;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.utils.SBus;
import ntl.rac.driverapp.view.adapter.HomePageAdapter;
import ntl.rac.driverapp.view.libs.SlidingTabLayout;
import ntl.rac.driverapp.view.service.RacGpsServices;

/**
 * Also serves as the click listener for the logout reason dialog.
 */
public class TabMainActivity extends BaseActivity implements DialogInterface.OnClickListener {

    private ViewPager mViewPager;

    private SlidingTabLayout mSlidingTabLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SBus.INST.register(this);
        InItInitializer();
    }

    private void InItInitializer() {

        // Saving SCREEN_HOME_PAGE here makes SplashActivity reopen this screen on the next launch.
        PrefUtils.setPageValue(AppConstants.SCREEN_HOME_PAGE);
        createSupportedToolbar();
        setTitle("Cab No:" + PrefUtils.getVehicleno());

        mViewPager = (ViewPager) findViewById(R.id.activity_home_page_pager);

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.activity_home_page_slider);

        HomePageAdapter pageAdapter = new HomePageAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(pageAdapter);

        mSlidingTabLayout.setViewPager(mViewPager);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tab_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.action_refresh:
                if (!ConnectionUtils.isNetworkAvailable(this)) {
                    AppDialogUtils.showToast(this, "Please check your network connection;");
                } else {
                    // Runs only with a network available; restarting builds a new pager and
                    // adapter.
                    setRefreshProcess();
                }
                break;
            case R.id.action_logout:
                // This activity is passed in as the dialog listener, so the user's choice arrives
                // in onClick.
                AlertUtils.AlertDialogLogoutReason(this, this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onLogoutResponse(LoginBaseResponse logoutResponse) {
        try {
            removeProgressbar();
            if (logoutResponse != null) {
                TransactionResult fetcherResult = logoutResponse.getFetcherResult();
                switch (fetcherResult) {
                    case FAIL:
                        Toast.makeText(this, getString(R.string.error_msg_invalid_server_response), Toast.LENGTH_SHORT).show();
                        break;
                    case NO_NETWORK_CONNECTION:
                        Toast.makeText(this, getString(R.string.error_msg_network_problem), Toast.LENGTH_SHORT).show();
                        break;
                    case SUCCESS:
                        if (logoutResponse.getStatus() == 1) {
                            setLogoutPosition();
                        }
                        break;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SBus.INST.unRegister(this);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }


    /**
     * Clears stored preferences, stops the GPS service and finishes without starting another
     * screen.
     */
    private void setLogoutPosition() {
        try {
            PrefUtils.clearShare();
            stopService(new Intent(this, RacGpsServices.class));
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_left_out);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRefreshProcess() {
        startActivity(new Intent(this, TabMainActivity.class));
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_left_out);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The negative button cancels. Any other which value is used as an index into
        // LOGOUT_REASON, so the dialog's item positions must line up with that array.
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            // The progress bar is removed right away when offline, or otherwise in
            // onLogoutResponse.
            creatProgressbar();
            String reason = AppConstants.LOGOUT_REASON[which];
            if (!ConnectionUtils.isNetworkAvailable(this)) {
                removeProgressbar();
                Toast.makeText(this, getString(R.string.error_msg_network_problem), Toast.LENGTH_SHORT).show();
            } else {
                // Sends the chosen reason with the driver_logout action, and the reply is handled
                // in onLogoutResponse.
                TransactionManager.getInstance().startTransaction(TransactionManager.DataType.LOGIN, new LoginParam(reason, "driver_logout"));
            }
        }
    }
}
