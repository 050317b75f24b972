/*
 * Shows the employees on the current route, fetched from the server by route id, and lets the
 * driver close the trip or report a breakdown. Requests go through TransactionManager and results
 * come back as events on SBus to the @Subscribe methods, so the activity registers in onCreate and
 * unregisters in onDestroy. When the server confirms an arrival, no-show, different-location or
 * starting-km result, the handler enables the trip close button and marks the adapter rows closed.
 * Location events add up travelled distance in kilometres, which is saved and passed on when the
 * trip close screen opens.
 */
package ntl.rac.driverapp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.util.List;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.RacApplication;
import ntl.rac.driverapp.transaction.TransactionManager;
import ntl.rac.driverapp.transaction.params.EmployeeParam;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.breakdown.BreakdownResponse;
import ntl.rac.driverapp.transaction.response.employee.EmployeeArraivedResponse;
import ntl.rac.driverapp.transaction.response.employee.EmployeeDiffLocResponse;
import ntl.rac.driverapp.transaction.response.employee.EmployeeNoshowResponse;
import ntl.rac.driverapp.transaction.response.employee.EmployeeResponse;
import ntl.rac.driverapp.transaction.response.employee.EmployeeResponselist;
import ntl.rac.driverapp.transaction.response.startingkm.StartingKmResponse;
import ntl.rac.driverapp.utils.AlertUtils;
import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.utils.LocationManagerFactory;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.utils.SBus;
import ntl.rac.driverapp.utils.UIUtils;
import ntl.rac.driverapp.utils.ValidateUtils;
import ntl.rac.driverapp.view.adapter.EmployeeDetailsAdapter;

/**
 * Takes view clicks from the three buttons and dialog clicks from the confirmation dialog that
 * AlertUtils shows with this activity as its listener.
 */
public class EmployeeDetailsActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {

    public static String str_Second_SubString;
    private ListView mEmployeeListview;
    private List<EmployeeResponse> mEmployeeResponselists;
    private TextView mRouteidtextview;
    private Button mBreakdownButton, mTripcloseButton;
     private EmployeeDetailsAdapter mEmployeeDetailsAdapter;
    private ImageButton mTriprefreshButton;
    /**
     * Running distance in kilometres: restored from preferences in onCreate, grown by
     * calculateDeadDistance, and saved and handed on in moveTripCloseView.
     */
    private double mDistanceKmValue;
    private Handler msgThreadHandler = new Handler();

    /**
     * Its only work is to reschedule itself every HANDLER_TIMING_VALUE, so once started in
     * onCreate it keeps cycling until onDestroy removes the callback.
     */
    private Runnable msgThread = new Runnable() {
        @Override
        public void run() {
            msgThreadHandler.postDelayed(msgThread, AppConstants.HANDLER_TIMING_VALUE);
        }
    };
    private Location mCurrentLocation;
    /**
     * Start point for the next distance step; it stays null until preferences restore it or the
     * first location event sets it.
     */
    private Location mLastLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_details);
        SBus.INST.register(this);
        // Written before the check below reads it back, so the saved last location and distance
        // are restored whenever the stored page value is SCREEN_EMPLOYEE_PAGE.
        PrefUtils.setPageValue(AppConstants.SCREEN_EMPLOYEE_PAGE);
        // A delay of 0 queues the first run for the next pass of the main loop rather than running
        // it inline.
        msgThreadHandler.postDelayed(msgThread, 0);
        InItInitializer();
        setActionsToViews();
        if(PrefUtils.getPageValue()==AppConstants.SCREEN_EMPLOYEE_PAGE){
            mLastLocation = PrefUtils.getLastLocatoinValues();
            mDistanceKmValue = PrefUtils.getLastLocationDistance();
        }

        // Any "#" in the stored route id is shown as "/", so "R12#A" appears as "R12/A".
        mRouteidtextview.setText("ROUTE ID  :  " + PrefUtils.getRouteid().replace("#", "/"));
        // The first load; its result arrives in onEmployeeDetailsResponse, which also serves the
        // refresh button.
        createRequest();
    }

    private void InItInitializer() {
        mEmployeeListview = (ListView) findViewById(R.id.employee_listview);
        mRouteidtextview = (TextView) findViewById(R.id.employee_Routeid);
        mBreakdownButton = (Button) findViewById(R.id.Breakdown_button);
        mTripcloseButton = (Button) findViewById(R.id.tripclose_button);
        mTriprefreshButton = (ImageButton) findViewById(R.id.refresh_button);
    }


    private void setActionsToViews() {
        mTripcloseButton.setOnClickListener(this);
        mTriprefreshButton.setOnClickListener(this);
        mBreakdownButton.setOnClickListener(this);
    }

    private void createRequest() {
        // The progress bar stays up until one of the subscribers below calls removeProgressbar.
        creatProgressbar();
        TransactionManager.getInstance(RacApplication.getInstance()).startTransaction(TransactionManager.DataType.EMPLOYEEDETAILS, new EmployeeParam(PrefUtils.getRouteid()));
    }

    /**
     * Every result type removes the progress bar first; FAIL and NO_NETWORK_CONNECTION only show a
     * toast and leave the current list as it is.
     */
    @Subscribe
    public void onEmployeeDetailsResponse(EmployeeResponselist employeeResponselist) {
        removeProgressbar();
        switch (employeeResponselist.getFetcherResult()) {
            case FAIL:
                Toast.makeText(getApplicationContext(), getString(R.string.error_msg_invalid_server_response), Toast.LENGTH_SHORT).show();
                break;

            case NO_NETWORK_CONNECTION:
                Toast.makeText(getApplicationContext(), getString(R.string.error_msg_network_problem), Toast.LENGTH_SHORT).show();
                break;

            case SUCCESS:
                if (ValidateUtils.isEmployeeListAvailable(employeeResponselist)) {
                    // Only the first employee's company, division, trip date, name, mobile, pickup
                    // place and time and both radii go into preferences; the rest of the list only
                    // feeds the adapter.
                    EmployeeResponse employeeResponse = employeeResponselist.getEmployeeDetails().get(0);
                    PrefUtils.setEmpcompanyCode(employeeResponse.getCompanycode());
                    PrefUtils.setEmpDivisioncode(employeeResponse.getDivisioncode());
                    PrefUtils.setTripdate(employeeResponse.getTripdate());
                    PrefUtils.setCustomername(employeeResponse.getEmpname());
                    PrefUtils.setCustomermobile(employeeResponse.getEmpmobile());
                    PrefUtils.setReportingplace(employeeResponse.getPickup());
                    PrefUtils.setReportingtime(employeeResponse.getPickupTime());
                    PrefUtils.setApprovedRadius(String.valueOf(employeeResponse.getmApprovedRadius()));
                    PrefUtils.setApprovedArriveRadius(String.valueOf(employeeResponse.getmArrivelRadius()));
                    mEmployeeResponselists = employeeResponselist.getEmployeeDetails();
                    // The response handlers below call setCloseAll on this adapter, so it exists
                    // only after a non-empty list has arrived here.
                    mEmployeeDetailsAdapter = new EmployeeDetailsAdapter(mEmployeeResponselists,this);
                    mEmployeeListview.setAdapter(mEmployeeDetailsAdapter);
                    // Each pass overwrites the enabled state, so only the last employee's trip
                    // status counts: statuses "3" then "1" leave the button disabled, while "1"
                    // then "2" enable it.
                    for (EmployeeResponse employee : employeeResponselist.getEmployeeDetails()) {
                        mTripcloseButton.setEnabled(Integer.parseInt(employee.getTripstatus()) > 1);
                    }
                } else {
                    // Reached when ValidateUtils finds no employee list in a successful response.
                    UIUtils.displayToast("Not available any customer details", EmployeeDetailsActivity.this);
                }
                break;
        }
    }




    /**
     * Arrival result; the trip close button and closed rows change only when status is "True" and
     * intime is "1", both compared ignoring case.
     */
    @Subscribe
    public void onEmpArraivedResponse(EmployeeArraivedResponse arraivedResponse){
        removeProgressbar();
        TransactionResult fetcherResult = arraivedResponse.getFetcherResult();
        switch (fetcherResult) {
            case SUCCESS:
                if(arraivedResponse.getStatus().equalsIgnoreCase("True")&&arraivedResponse.getIntime().equalsIgnoreCase("1")) {
                        setEnableButtonTripAction(true);
                        // setCloseAll only changes adapter state, so notifyDataSetChanged is
                        // needed for the list to redraw.
                        mEmployeeDetailsAdapter.setCloseAll(true);
                        mEmployeeDetailsAdapter.notifyDataSetChanged();
                }
                break;

            case NO_NETWORK_CONNECTION:
                Toast.makeText(getApplicationContext(),  getString(R.string.error_msg_network_problem),Toast.LENGTH_SHORT).show();
                break;

            case FAIL:
                Toast.makeText(getApplicationContext(),   getString(R.string.error_msg_invalid_authentication),Toast.LENGTH_SHORT).show();

                break;
        }
    }


    /**
     * Single point that toggles the trip close button; every handler here passes true.
     */
    public void setEnableButtonTripAction(Boolean value) {
       mTripcloseButton.setEnabled(value);
    }

    /**
     * No-show result, handled on the same "True" and "1" rule as arrivals.
     */
    @Subscribe
    public void onEmpNoshowResponse(EmployeeNoshowResponse employeeNoshowResponse){
        removeProgressbar();
        TransactionResult fetcherResult = employeeNoshowResponse.getFetcherResult();
        switch (fetcherResult) {
            case SUCCESS:
                if(employeeNoshowResponse.getStatus().equalsIgnoreCase("True")&&employeeNoshowResponse.getIntime().equalsIgnoreCase("1")) {
                        setEnableButtonTripAction(true);
                        mEmployeeDetailsAdapter.setCloseAll(true);
                        mEmployeeDetailsAdapter.notifyDataSetChanged();
                }
                break;

            case NO_NETWORK_CONNECTION:
                Toast.makeText(getApplicationContext(),  getString(R.string.error_msg_network_problem),Toast.LENGTH_SHORT).show();
                break;

            case FAIL:
                Toast.makeText(getApplicationContext(),   getString(R.string.error_msg_invalid_authentication),Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * Different-location result, handled on the same "True" and "1" rule as arrivals.
     */
    @Subscribe
    public void onEmployeeDifferentLocationResponse(EmployeeDiffLocResponse diffLocResponse){
        removeProgressbar();
        TransactionResult fetcherResult = diffLocResponse.getFetcherResult();
        switch (fetcherResult) {
            case SUCCESS:
                if(diffLocResponse.getStatus().equalsIgnoreCase("True")&&diffLocResponse.getIntime().equalsIgnoreCase("1")) {
                        setEnableButtonTripAction(true);
                        mEmployeeDetailsAdapter.setCloseAll(true);
                        mEmployeeDetailsAdapter.notifyDataSetChanged();
                }
                break;

            case NO_NETWORK_CONNECTION:
                Toast.makeText(getApplicationContext(),  getString(R.string.error_msg_network_problem),Toast.LENGTH_SHORT).show();
                break;

            case FAIL:
                Toast.makeText(getApplicationContext(),   getString(R.string.error_msg_invalid_authentication),Toast.LENGTH_SHORT).show();

                break;
        }
    }


    /**
     * Unlike the string checks above, status and in-time status are integers here, and both must
     * equal 1.
     */
    @Subscribe
    public  void onStartingKmResponse(StartingKmResponse startingKmResponse){
        removeProgressbar();
        switch (startingKmResponse.getFetcherResult()) {
            case SUCCESS:
                if(startingKmResponse.getStatus() == 1 && startingKmResponse.getInTimeStatus()==1){
                        setEnableButtonTripAction(true);
                        mEmployeeDetailsAdapter.setCloseAll(true);
                        mEmployeeDetailsAdapter.notifyDataSetChanged();
                }
                break;

            case NO_NETWORK_CONNECTION:
                Toast.makeText(getApplicationContext(),   getString(R.string.error_msg_network_problem),Toast.LENGTH_SHORT).show();
                break;

            case FAIL:
                Toast.makeText(getApplicationContext(),   getString(R.string.error_msg_invalid_authentication),Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Breakdown_button:
                // The breakdown reason is chosen in a dialog built by AlertUtils.
                AlertUtils.AlertDialogBreakdownReason(this);
                break;
            case R.id.refresh_button:
                creatProgressbar();
                // Repeats the request made by createRequest, so the list and the trip close button
                // are rebuilt from fresh data.
                TransactionManager.getInstance(RacApplication.getInstance()).startTransaction(TransactionManager.DataType.EMPLOYEEDETAILS, new EmployeeParam(PrefUtils.getRouteid()));
                break;
            case R.id.tripclose_button:
                // This activity is the dialog listener, so the answer arrives in
                // onClick(DialogInterface, int).
                AlertUtils.showConformationDialog(this,this);
                break;
        }
    }




    /**
     * CLEAR_TOP together with finish keeps this screen from staying below the trip close screen.
     */
    private void  moveTripCloseView() {
        Intent intent_close = new Intent(this, TripCloseActivity.class);
        intent_close.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Saved as well as passed in the extra, so onCreate can restore the distance when the
        // stored page value is the employee page.
        PrefUtils.setLastLocationDistance(mDistanceKmValue);
        intent_close.putExtra(AppConstants.DRIVER_CLOSE_KM, mDistanceKmValue);
        startActivity(intent_close);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_left_out);
        finish();
    }

    @Subscribe
    public  void onDriverBreakdownResponse(BreakdownResponse breakdownResponse){
        removeProgressbar();
        TransactionResult fetcherResult = breakdownResponse.getFetcherResult();
        switch (fetcherResult) {
            case SUCCESS:
                // A "True" message clears the route id, starting km and trip date before going
                // back to the main tabs; any other message leaves the screen unchanged.
                if(breakdownResponse.getMessage().equalsIgnoreCase("True")){
                        PrefUtils.setRouteid(null);
                        PrefUtils.setDriverstartingkm(null);
                        PrefUtils.setTripdate(null);
                        startActivity(new Intent(this,TabMainActivity.class));
                        finish();
                        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_left_out);
                }
                break;

            case NO_NETWORK_CONNECTION:
                Toast.makeText(getApplicationContext(),   getString(R.string.error_msg_network_problem),Toast.LENGTH_SHORT).show();
                break;

            case FAIL:
                Toast.makeText(getApplicationContext(),   getString(R.string.error_msg_invalid_authentication),Toast.LENGTH_SHORT).show();
                break;
        }

    }
    /**
     * The empty body ignores the back key, so the screen is left only through trip close or
     * breakdown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching a destroyed activity, and removing the
        // callback ends the msgThread cycle.
        SBus.INST.unRegister(this);
        msgThreadHandler.removeCallbacks(msgThread);
    }

    /**
     * For each fix, stores the coordinates in preferences, logs them and adds the step from the
     * last fix to the running distance.
     */
    @Subscribe
    public void onlocationChanged(LocationManagerFactory.AppLocationListener locationListener){
        mCurrentLocation = locationListener.mCurrentLocation;
        // With no saved last location, the first fix becomes its own start point, so its step adds
        // 0 km.
        if(mLastLocation==null)
            mLastLocation = locationListener.mCurrentLocation;
        PrefUtils.setLocationValues(new LatLng(mCurrentLocation.getLatitude(),mCurrentLocation.getLongitude()));
        Log.e(AppConstants.BASE_TAG, "" + PrefUtils.getLocationValues());
        calculateDeadDistance();
    }

    private void calculateDeadDistance() {
        // distanceTo returns metres, so dividing by 1000 gives kilometres; a 250 m step adds 0.25.
        mDistanceKmValue = mDistanceKmValue + mLastLocation.distanceTo(mCurrentLocation) / 1000;
        // The current fix becomes the start of the next step, so no stretch is counted twice.
        mLastLocation = mCurrentLocation;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button opens trip close; any other button just closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            moveTripCloseView();
        }
    }

}
