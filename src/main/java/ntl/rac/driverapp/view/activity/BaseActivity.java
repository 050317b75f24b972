/*
 * Base screen for the app's activities, which sets up location, toolbar, progress dialog and page
 * navigation. onCreate gets a location helper from LocationManagerFactory, and onStart connects it
 * only when a location provider is enabled; otherwise it shows a GPS toast. One progress dialog
 * per activity is created lazily, then shown and hidden through creatProgressbar and
 * removeProgressbar. moveToCorrespondingActivity replaces the current screen with the one that
 * matches a stored page value.
 */
package ntl.rac.driverapp.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.RacApplication;
import ntl.rac.driverapp.transaction.TransactionManager;
import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.utils.AppDialogUtils;
import ntl.rac.driverapp.utils.ILocationInterface;
import ntl.rac.driverapp.utils.LocationManagerFactory;

public abstract class BaseActivity extends ActionBarActivity {

    private Toolbar mToolbar;
    private ProgressDialog mProgressDialog;
    /**
     * Set in onCreate, so onStart and subclasses can use it only after super.onCreate has run.
     */
    protected ILocationInterface mFusedLocationServiceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFusedLocationServiceUtils = LocationManagerFactory.getInstance();
    }

    public void createSupportedToolbar() {

        // findViewById finds the toolbar only after the subclass has set its content view; if the
        // layout has no toolbar, nothing changes.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
            setSupportActionBar(mToolbar);
            // Rebuilds the options menu so its items attach to the action bar just installed.
            invalidateOptionsMenu();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFusedLocationServiceUtils.hasProviderEnabled()) {
            mFusedLocationServiceUtils.connect();
        } else {
            Toast.makeText(this, "Please Turn On your GPS", Toast.LENGTH_LONG).show();
        }
    }

    protected RacApplication getApplciation() {
        return (RacApplication) getApplication();
    }

    protected TransactionManager getDataManager() {
        return getApplciation().getTransactionManager();
    }

    public void removeProgressbar() {
        // Any exception from dismiss is printed and swallowed, so the call returns normally even
        // when the dialog's window is already gone.
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void creatProgressbar() {
        // The dialog is built once and reused; because it is not cancelable, the back key cannot
        // close it, so only removeProgressbar hides it.
        if (mProgressDialog == null) {
            mProgressDialog = AppDialogUtils
                    .createProgressDialog(BaseActivity.this);
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setCancelable(false);
        }
        // Skips show when the dialog is already visible, so repeated calls stack nothing.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }


    /**
     * Opens the screen stored as page value and closes this one; unknown values lead to login.
     */
    public void moveToCorrespondingActivity(int pageValue) {
        Intent mIntent;
        switch (pageValue) {
            case AppConstants.SCREEN_HOME_PAGE:
                mIntent = new Intent(BaseActivity.this, TabMainActivity.class);
                break;
            case AppConstants.SCREEN_EMPLOYEE_PAGE:
                mIntent = new Intent(BaseActivity.this, EmployeeDetailsActivity.class);
                break;
            case AppConstants.SCREEN_CONTINUE_BOOKING_PAGE:
                mIntent = new Intent(BaseActivity.this, ContinueBooking.class);
                break;
            default:
                mIntent = new Intent(BaseActivity.this, LoginActivity.class);
                break;
        }
        startActivity(mIntent);
        // finish removes this screen from the back stack, so back does not return to it.
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_left_out);
    }
}
