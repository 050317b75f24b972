/*
 * Booking form where the user picks a reporting date, time, cab model and reporting place and
 * submits a booking. onCreate registers with the SBus event bus, records this screen as the page
 * to reopen, fills in the current date and time, and requests the cab model, trip type and
 * reporting place lists. Tapping a field opens a date or time picker or SearchActivity, and
 * onActivityResult writes the chosen text into the field given by the returned search type. Submit
 * validates the fields, starts a CONTINUE_BOOKING transaction and shows the progress dialog. The
 * @Subscribe handlers then receive the responses from the bus and toast any failures.
 */
package ntl.rac.driverapp.view.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.util.Calendar;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.transaction.TransactionManager;
import ntl.rac.driverapp.transaction.params.ContinueBookingParams;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.continuebooking.CabModelResponse;
import ntl.rac.driverapp.transaction.response.continuebooking.ContinueBookingResponse;
import ntl.rac.driverapp.transaction.response.continuebooking.ReportingAddressResponse;
import ntl.rac.driverapp.transaction.response.continuebooking.TripTypeResponse;
import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.utils.AppDialogUtils;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.utils.SBus;
import ntl.rac.driverapp.utils.UIUtils;

public class ContinueBooking extends BaseActivity implements View.OnClickListener {

    private TextView mBookingDateView;
    private TextView mBookingTimeView;
    private TextView mBookingCabModelView;
    private TextView mBookingTripTypeView;
    private TextView mBookingReportingPlaceView;
    private Button mBookingConformationView;
    private Button mBookingCancelView;
    /**
     * The single request code for every SearchActivity launch; the search type returned in the
     * result, not this code, decides which field is filled.
     */
    public static final int RESULT_SEARCH_CAB_MODEL_VIEW = 1001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continuebooking);
        // Registration comes before InItView starts the transactions, so the responses posted on
        // the bus reach the @Subscribe methods; onDestroy unregisters it.
        SBus.INST.register(this);
        InItView();
    }

    private void InItView() {

        // Stores SCREEN_CONTINUE_BOOKING_PAGE as the page value, which moveToCorrespondingActivity
        // maps back to this screen.
        PrefUtils.setPageValue(AppConstants.SCREEN_CONTINUE_BOOKING_PAGE);
        mBookingDateView = (TextView) findViewById(R.id.activity_booking_reporting_date);
        mBookingTimeView = (TextView) findViewById(R.id.activity_booking_reporting_time);
        mBookingCabModelView = (TextView) findViewById(R.id.activity_booking_reporting_cab_model);
        mBookingTripTypeView = (TextView) findViewById(R.id.activity_booking_reporting_travel_type);
        mBookingReportingPlaceView = (TextView) findViewById(R.id.activity_booking_reporting_place);
        mBookingConformationView = (Button) findViewById(R.id.activity_booking_reporting_submit_button);
        mBookingCancelView = (Button) findViewById(R.id.activity_booking_reporting_submit_cancel);

        // The cab model is prefilled from preferences; if that text is empty, submit refuses with
        // a toast.
        mBookingCabModelView.setText(PrefUtils.getCabModelName());
        mBookingDateView.setOnClickListener(this);
        mBookingTimeView.setOnClickListener(this);
        mBookingCabModelView.setOnClickListener(this);
        mBookingTripTypeView.setOnClickListener(this);
        mBookingReportingPlaceView.setOnClickListener(this);
        // The trip type row is hidden, so the user cannot open its search, and submit sends
        // whatever text the view holds as the trip type.
        mBookingTripTypeView.setVisibility(View.GONE);
        mBookingConformationView.setOnClickListener(this);
        mBookingCancelView.setOnClickListener(this);
        setInitialDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SBus.INST.unRegister(this);
    }

    private void setInitialDate() {

        mBookingDateView.setText(UIUtils.getPresentDate());
        mBookingTimeView.setText(UIUtils.getPresentTime());
        // No progress dialog is shown while the three lists load; this only hides one if it is
        // visible.
        removeProgressbar();
        // The cab model, trip type and reporting place lists are requested up front, with no
        // parameters.
        TransactionManager.getInstance().startTransaction(TransactionManager.DataType.CAB_MODEL, null);
        TransactionManager.getInstance().startTransaction(TransactionManager.DataType.TRIP_TYPE, null);
        TransactionManager.getInstance().startTransaction(TransactionManager.DataType.REPORT_PLACE, null);
    }

    /**
     * Date-only picker opened from the date field; it must be hosted by ContinueBooking because
     * onDateSet casts getActivity to it.
     */
    public static class SelectDateFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, yy, mm, dd);
            DatePicker dp = datePickerDialog.getDatePicker();
            // The minimum date is the current moment, so past days are disabled and today stays
            // selectable.
            dp.setMinDate(calendar.getTimeInMillis());
            return datePickerDialog;
        }

        /**
         * DatePicker months are zero-based, hence mm + 1: dd=5 and mm=2 produce "5-3-" followed by
         * the year, with no zero padding.
         */
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            ((ContinueBooking) getActivity()).mBookingDateView.setText(dd + "-" + (mm + 1) + "-" + yy);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_booking_reporting_date:
                DialogFragment newDateFragment = new SelectDateFragment();
                newDateFragment.show(getFragmentManager(), "DatePicker");
                break;
            case R.id.activity_booking_reporting_time:
                // The argument 1 makes TimePickerFragment build a time dialog rather than a date
                // dialog.
                DialogFragment newFragment = new TimePickerFragment(1);
                newFragment.show(getFragmentManager(), "timePicker");
                break;
            case R.id.activity_booking_reporting_cab_model:
                startSearchingActivity(0);
                break;
            case R.id.activity_booking_reporting_travel_type:
                startSearchingActivity(1);
                break;
            case R.id.activity_booking_reporting_place:
                startSearchingActivity(2);
                break;
            case R.id.activity_booking_reporting_submit_button:
                doOnSubmitProcess();
                break;
            case R.id.activity_booking_reporting_submit_cancel:
                startTabActivity();
                break;

        }
    }

    // key: 0 = cab model, 1 = trip type, 2 = reporting place
    private void startSearchingActivity(int key) {
        Intent intent = new Intent(ContinueBooking.this, SearchActivity.class);
        switch (key) {
            case 0:
                intent.putExtra(SearchActivity.EXTRA_ARGUMENTS_FOR_SEARCH_VIEW, 0);
                break;
            case 1:
                intent.putExtra(SearchActivity.EXTRA_ARGUMENTS_FOR_SEARCH_VIEW, 1);
                break;
            case 2:
                intent.putExtra(SearchActivity.EXTRA_ARGUMENTS_FOR_SEARCH_VIEW, 2);
                break;
        }
        startActivityForResult(intent, RESULT_SEARCH_CAB_MODEL_VIEW);

    }

    @Override
    protected void onActivityResult(int returnCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match; a cancelled search leaves every field
        // unchanged, and data is read only after this check.
        if (resultCode == RESULT_OK && returnCode == RESULT_SEARCH_CAB_MODEL_VIEW) {
            String getResultString = data.getStringExtra(SearchActivity.EXTRA_ARGUMENTS_FOR_SEARCH_VIEW);
            // -1 is returned when the extra is missing, and it matches no case below, so nothing
            // is written.
            int mSearchType = data.getIntExtra(SearchActivity.EXTRA_ARGUMENTS_FOR_SEARCH_TYPE, -1);

            if (!TextUtils.isEmpty(getResultString)) {
                switch (mSearchType) {
                    case 0:
                        mBookingCabModelView.setText(getResultString);
                        break;
                    case 1:
                        mBookingTripTypeView.setText(getResultString);
                        break;
                    case 2:
                        mBookingReportingPlaceView.setText(getResultString);
                        // The coordinates ride on the view as its tag and are checked at submit;
                        // if none come back, any earlier tag is kept.
                        LatLng latLng = data.getParcelableExtra(SearchActivity.EXTRA_ARGUMENTS_FOR_LOCATION_TYPE);
                        if (latLng != null) {
                            mBookingReportingPlaceView.setTag(latLng);
                        }
                        break;

                }
            }
        }
        // The superclass handler runs after this screen has handled the result.
        super.onActivityResult(returnCode, resultCode, data);
    }

    public static class TimePickerFragment extends DialogFragment implements
            TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

        private int typeDialog;

        /**
         * The framework needs this no-argument constructor to recreate the fragment, and the
         * "typeDialog" value then comes back from the saved arguments.
         */
        public TimePickerFragment() {
        }

        /**
         * which: 1 builds a time dialog, any other value a date dialog. It is kept in the
         * arguments, so a fragment restored after a rotation builds the same dialog.
         */
        public TimePickerFragment(int which) {
            Bundle arguments = new Bundle();
            arguments.putInt("typeDialog", which);
            setArguments(arguments);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            final int year = c.get(Calendar.YEAR);
            final int month = c.get(Calendar.MONTH);
            final int day = c.get(Calendar.DAY_OF_MONTH);
            // The type is read from the arguments each time the dialog is built, not from the
            // constructor.
            typeDialog = getArguments().getInt("typeDialog");

            // For example, which = 1 gives a TimePickerDialog set to the current time, using
            // 24-hour display when the device setting says so.
            return typeDialog == 1 ?
                    new TimePickerDialog(getActivity(), this, hour, minute,
                            DateFormat.is24HourFormat(getActivity()))
                    : new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * hourOfDay is 0 to 23 whatever the display mode, and the minute is not padded, so 9 hours
         * and 5 minutes become "9:5:00".
         */
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            ((ContinueBooking) getActivity()).mBookingTimeView.setText(hourOfDay + ":" + minute + ":00");
        }

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            ((ContinueBooking) getActivity()).mBookingDateView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

        }
    }

    /**
     * Used by both the cancel button and a successful booking; finish removes this screen from the
     * back stack.
     */
    private void startTabActivity() {
        Intent mIntent = new Intent(ContinueBooking.this, TabMainActivity.class);
        startActivity(mIntent);
        finish();
    }


    /**
     * Checks run in a fixed order and only the first failing one shows a toast, so at most one
     * message appears per tap.
     */
    private void doOnSubmitProcess() {
        String mCabModelValue = mBookingCabModelView.getText().toString();
        String mTripTypeValue = mBookingTripTypeView.getText().toString();
        String mReportingPlaceValue = mBookingReportingPlaceView.getText().toString();
        // The tag is null until a reporting place with coordinates has been returned from
        // SearchActivity.
        LatLng latLng = (LatLng) mBookingReportingPlaceView.getTag();

        if (TextUtils.isEmpty(mCabModelValue)) {
            AppDialogUtils.showToast(ContinueBooking.this, "Please Select any cab model");
        } else if (TextUtils.isEmpty(mReportingPlaceValue)) {
            AppDialogUtils.showToast(ContinueBooking.this, "Please Select any reporting place");
        } else if (TextUtils.isEmpty(mBookingDateView.getText().toString())) {
            AppDialogUtils.showToast(ContinueBooking.this, "Please Select any date");
        } else if (TextUtils.isEmpty(mBookingTimeView.getText().toString())) {
            AppDialogUtils.showToast(ContinueBooking.this, "Please Select any time");
        } else if (latLng == null) {
            AppDialogUtils.showToast(ContinueBooking.this, "Please pick the address again");
        } else {
            ContinueBookingParams filterParam = new ContinueBookingParams();
            filterParam.setCabType(mCabModelValue);
            filterParam.setReportingPlace(mReportingPlaceValue);
            filterParam.setReportingPlaceLatLong(latLng);
            filterParam.setTripDate(mBookingDateView.getText().toString());
            filterParam.setTripTime(mBookingTimeView.getText().toString());
            filterParam.setTripType(mTripTypeValue);

            // The request is sent before the dialog appears; onBookingResponse hides the dialog
            // when the reply arrives.
            TransactionManager.getInstance().startTransaction(TransactionManager.DataType.CONTINUE_BOOKING, filterParam);
            creatProgressbar();
        }
    }


    @Subscribe
    public void onBookingResponse(ContinueBookingResponse response) {
        // The dialog is hidden first, so it closes for every reply, including a null one.
        removeProgressbar();
        if (response != null) {
            TransactionResult mFetcherResult = response.getFetcherResult();
            switch (mFetcherResult) {
                case FAIL:
                    Toast.makeText(ContinueBooking.this, getString(R.string.error_msg_invalid_server_response), Toast.LENGTH_SHORT).show();
                    break;
                case NO_NETWORK_CONNECTION:
                    Toast.makeText(ContinueBooking.this, getString(R.string.error_msg_network_problem), Toast.LENGTH_SHORT).show();
                    break;
                case SUCCESS:
                    // Only a status equal to "TRUE", in any letter case, leaves the screen; any
                    // other status on SUCCESS closes the dialog and stays without a message.
                    if (!TextUtils.isEmpty(response.getStatus())) {
                        if (response.getStatus().equalsIgnoreCase("TRUE")) {
                            startTabActivity();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onTripTypeResponse(TripTypeResponse response) {
        removeProgressbar();
        if (response != null) {
            TransactionResult mFetcherResult = response.getFetcherResult();
            switch (mFetcherResult) {
                case FAIL:
                    Toast.makeText(ContinueBooking.this, getString(R.string.error_msg_invalid_server_response), Toast.LENGTH_SHORT).show();
                    break;
                case NO_NETWORK_CONNECTION:
                    Toast.makeText(ContinueBooking.this, getString(R.string.error_msg_network_problem), Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    }

    @Subscribe
    public void onCabModelResponse(CabModelResponse response) {
        if (response != null) {
            TransactionResult mFetcherResult = response.getFetcherResult();
            switch (mFetcherResult) {
                case FAIL:
                    Toast.makeText(ContinueBooking.this, getString(R.string.error_msg_invalid_server_response), Toast.LENGTH_SHORT).show();
                    break;
                case NO_NETWORK_CONNECTION:
                    Toast.makeText(ContinueBooking.this, getString(R.string.error_msg_network_problem), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Subscribe
    public void onReportingPlaceResponse(ReportingAddressResponse response) {
        removeProgressbar();
        if (response != null) {
            TransactionResult mFetcherResult = response.getFetcherResult();
            switch (mFetcherResult) {
                case FAIL:
                    Toast.makeText(ContinueBooking.this, getString(R.string.error_msg_invalid_server_response), Toast.LENGTH_SHORT).show();
                    break;
                case NO_NETWORK_CONNECTION:
                    Toast.makeText(ContinueBooking.this, getString(R.string.error_msg_network_problem), Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    }
}
