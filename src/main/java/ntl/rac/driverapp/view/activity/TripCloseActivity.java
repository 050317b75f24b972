/*
 * Runs the trip-closing screen: it shows the saved trip details from PrefUtils and pre-fills the
 * closing km from GPS readings and the closing date and time with the present ones. It recomputes
 * the used days, hours and km as the driver edits them, and collects a signature through
 * SignatureActivity. On submit it validates the input and hands a TripcloseParam to
 * TransactionManager, and the result comes back through the SBus subscription, which shows a
 * dialog that picks the next screen. The activity must stay registered on SBus from onCreate until
 * onDestroy to receive that result, and mImagePath must be filled by the signature result before a
 * submit can pass.
 */
package ntl.rac.driverapp.view.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.RacApplication;
import ntl.rac.driverapp.transaction.TransactionManager;
import ntl.rac.driverapp.transaction.params.TripcloseParam;
import ntl.rac.driverapp.transaction.response.tripclose.TripcloseResponse;
import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.utils.AppDialogUtils;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.LocationManagerFactory;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.utils.SBus;
import ntl.rac.driverapp.utils.UIUtils;

public class TripCloseActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {
    private ImageButton mSignImageButton;
    private Button mSubmitButton;
    private ImageView mSignImageView;
    private TextView mCustomername, mCustomermobile, mReportingplace, mTripdate, mReportingTime, mStartingkm;
    /**
     * Public because the picker fragments write the chosen date and time into these views through
     * a cast of their host activity.
     */
    public TextView mCloseingdate, mCloseingtime;
    public EditText mCloseingKm;
    EditText mParkingcharge, mPermitcharge, mAdvancecharge, mTollcharge;
    /**
     * Path of the signature image returned by SignatureActivity; performTripClose refuses to
     * submit while it is empty.
     */
    private String mImagePath;
    private Handler threadHandler = new Handler();
    /**
     * Device-measured trip distance sent with the close request, taken from the launching intent
     * or, failing that, from the last saved location distance.
     */
    private Double mCloseDistanceKm;
    public static String sUsedhours;
    public static int diffInHour, diffInDays, diffHours, diffDays, diffkm;
    public String Closing, str_ReportingTime, tempDate;
    public TextView mUsedDay, mUsedTime, mUsedKM;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tripclose_inform);
        // Registering before init means the response subscriber is live before any request can be
        // started from this screen.
        SBus.INST.register(this);
        init();
        PrefUtils.setPageValue(AppConstants.SCREEN_TRIP_CLOSE_PAGE);
        Intent intent = getIntent();
        if (intent != null) {
            // A positive DRIVER_CLOSE_KM extra wins; an absent or zero extra falls back to
            // PrefUtils.getLastLocationDistance().
            mCloseDistanceKm = intent.getDoubleExtra(AppConstants.DRIVER_CLOSE_KM, 0d) > 0d ? intent.getDoubleExtra(AppConstants.DRIVER_CLOSE_KM, 0d) : PrefUtils.getLastLocationDistance();
        }
        //Enter Listener
        mCloseingKm.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key-down is consumed; returning false for every other key lets
                // normal typing reach the field.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (mCloseingKm.getText().toString().trim().equals("")) {
                        mUsedKM.setText("");
                        Toast.makeText(TripCloseActivity.this, "Enter Close Km", Toast.LENGTH_SHORT).show();
                    } else {
                        int cKm = Integer.parseInt(mCloseingKm.getText().toString().trim());
                        int sKm = Integer.parseInt(mStartingkm.getText().toString().trim());
                        // For example start 1200 and close 1350 show 150 as used km, while close
                        // 1100 clears both the closing and used km fields.
                        if (cKm < sKm) {
                            mCloseingKm.setText("");
                            mUsedKM.setText("");
                            Toast.makeText(TripCloseActivity.this, "Closing Km is Lesser Than Start Km", Toast.LENGTH_SHORT).show();
                        } else {
                            String sTotalKm = String.valueOf(cKm - sKm);
                            mUsedKM.setText(sTotalKm);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Date picker for the closing date, limited to today or later by setting the minimum date to
     * the current time.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int yy = c.get(Calendar.YEAR);
            int mm = c.get(Calendar.MONTH);
            int dd = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), this, yy, mm, dd);
            DatePicker dp = dateDialog.getDatePicker();
            dp.setMinDate(c.getTimeInMillis());
            return dateDialog;
        }

        /**
         * The month is stored zero-based by the picker, so one is added; the text is not
         * zero-padded, but the dd-MM-yyyy parse in calculateDifferenceTime still reads it because
         * parsing ignores the letter count when fields are separated by dashes.
         */
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            ((TripCloseActivity) getActivity()).mCloseingdate.setText(dd + "-" + (mm + 1) + "-" + yy);
            ((TripCloseActivity) getActivity()).setClosingDiffValue();
        }
    }

    /**
     * Dialog fragment that shows a time picker when built with type 1, as onClick does, and a date
     * picker for any other type, writing the choice back into the host activity's closing fields.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
        private int typeDialog;

        /**
         * A public no-argument constructor lets the framework recreate the fragment itself; the
         * type then comes from the saved arguments.
         */
        public TimePickerFragment() {
        }

        // The type is kept in the arguments, so a fragment restored after a rotation builds the
        // same dialog.
        public TimePickerFragment(int typeDialog) {
            super();
            Bundle arguments = new Bundle();
            arguments.putInt("typeDialog", typeDialog);
            setArguments(arguments);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            typeDialog = getArguments().getInt("typeDialog");
            // Type 1 shows a time picker, any other type a date picker
            return typeDialog == 1 ? new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity())) :
                    new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * Minutes are not zero-padded, so 9:05 becomes "9:5:00", which the HH:mm:ss parse still
         * reads as nine hours five minutes.
         */
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            ((TripCloseActivity) getActivity()).mCloseingtime.setText(hourOfDay + ":" + minute + ":00");
            ((TripCloseActivity) getActivity()).setClosingDiffValue();
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            ((TripCloseActivity) getActivity()).mCloseingdate.setText(day + "-" + (month + 1) + "-" + year);
            ((TripCloseActivity) getActivity()).setClosingDiffValue();
        }
    }

    /**
     * Joins the closing date and time into one string and compares it with the trip start built
     * from the saved trip date and reporting time; both must match dd-MM-yyyy HH:mm:ss or the used
     * day and hour labels keep their old values.
     */
    public void setClosingDiffValue() {
        String sClose = mCloseingdate.getText().toString() + " " + mCloseingtime.getText().toString();
        calculateDifferenceTime(PrefUtils.getTripdate() + " " + PrefUtils.getReportingtime(), sClose);
    }

    private void init() {
        mReportingplace = (TextView) findViewById(R.id.activity_reportingplace_textview);
        mCustomername = (TextView) findViewById(R.id.activity_name);
        mCustomermobile = (TextView) findViewById(R.id.activity_mobile);
        mTripdate = (TextView) findViewById(R.id.activity_date);
        mReportingTime = (TextView) findViewById(R.id.activity_reportingtime);
        mStartingkm = (TextView) findViewById(R.id.activity_startingkm);
        mCloseingdate = (TextView) findViewById(R.id.activity_closedate);
        mCloseingtime = (TextView) findViewById(R.id.activity_closetime);
        mCloseingKm = (EditText) findViewById(R.id.activity_closekm);
        mUsedDay = (TextView) findViewById(R.id.activity_usedday);
        mUsedTime = (TextView) findViewById(R.id.activity_usedtime);
        mUsedKM = (TextView) findViewById(R.id.activity_usedkm);
        mParkingcharge = (EditText) findViewById(R.id.edt_parking_charge);
        mPermitcharge = (EditText) findViewById(R.id.edt_permit_charge);
        mAdvancecharge = (EditText) findViewById(R.id.edt_advance_charge);
        mTollcharge = (EditText) findViewById(R.id.edt_extry_tax_charge);
        mSubmitButton = (Button) findViewById(R.id.activity_trip_close_submit_trip_button);
        mSignImageButton = (ImageButton) findViewById(R.id.activity_trip_close_sign_button);
        mSignImageView = (ImageView) findViewById(R.id.activity_trip_close_sign_view);
        mCloseingdate.setOnClickListener(this);
        mCloseingtime.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        mSignImageButton.setOnClickListener(this);
        // The non-short-circuit & calls every getter; the details are shown only when all five
        // saved values are non-null.
        boolean isFetchCustomerDetailsExisting = (PrefUtils.getCustomername() != null)
                & (PrefUtils.getCustomermobile() != null) & (PrefUtils.getReportingplace() != null)
                & (PrefUtils.getReportingtime() != null) & (PrefUtils.getDriverStartingkm() != null);
        if (isFetchCustomerDetailsExisting) {
            mCustomername.setText(PrefUtils.getCustomername());
            mCustomermobile.setText(PrefUtils.getCustomermobile());
            mReportingplace.setText(PrefUtils.getReportingplace());
            mReportingTime.setText(PrefUtils.getReportingtime());
            mStartingkm.setText(PrefUtils.getDriverStartingkm());
            // Closing km is the odometer start plus the GPS distance covered, rounded; for example
            // start 1200 with GPS readings 200.1 and 350.4 gives 1200 + 150.3, shown as 1350, and
            // used km 150.
            mCloseingKm.setText(String.valueOf((int) Math.round(Double.parseDouble(PrefUtils.getDriverStartingkm()) +
                    (Double.parseDouble(PrefUtils.getGpsDriverkm()) - Double.parseDouble(PrefUtils.getGpsDriverstartingkm())))));
            mUsedKM.setText(String.valueOf((int) Math.round(Double.parseDouble(PrefUtils.getGpsDriverkm()) - Double.parseDouble(PrefUtils.getGpsDriverstartingkm()))));
            mTripdate.setText(PrefUtils.getTripdate());
        }
        // These defaults are set before the first difference calculation at the end of init, so
        // the used day and hour labels start from the present moment.
        mCloseingdate.setText(UIUtils.getPresentDate());
        mCloseingtime.setText(UIUtils.getPresentTime());
        // The listener is attached after the closing km was pre-filled above, so that first value
        // does not pass through calculatedistance.
        mCloseingKm.addTextChangedListener(new TextChangeListner(mCloseingKm));
        setClosingDiffValue();
    }

    /**
     * An empty body keeps the default back handling from finishing this activity.
     */
    @Override
    public void onBackPressed() {
        //It is override due to press back isn't have any process
    }

    //Compulsory for subscriver method
    @Subscribe
    public void onDriverTripcloseResponse(TripcloseResponse tripcloseResponse) {
        // The progress bar is removed for every result; only a SUCCESS whose message is "True"
        // clears the saved location values and opens the continue-booking confirmation, with this
        // activity as its listener.
        removeProgressbar();
        switch (tripcloseResponse.getFetcherResult()) {
            case SUCCESS:
                if (tripcloseResponse.getMessage().equalsIgnoreCase("True")) {
                    System.out.println("System working");
                    PrefUtils.removeLocationValue();
                    creatProgressbar();
                    AppDialogUtils.createConformationDialog(this, "Continue Booking", this, 1001);
                }
                break;
            case NO_NETWORK_CONNECTION:
                Toast.makeText(getApplicationContext(), getString(R.string.error_msg_network_problem), Toast.LENGTH_SHORT).show();
                break;
            case FAIL:
                Toast.makeText(getApplicationContext(), getString(R.string.error_msg_invalid_authentication), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SBus.INST.unRegister(this);
    }

    @Override
    public void onClick(View v) {
        // Routes taps on the closing date, closing time, signature and submit views registered in
        // init.
        switch (v.getId()) {
            case R.id.activity_closedate:
                DialogFragment dateDialog = new SelectDateFragment();
                dateDialog.show(getFragmentManager(), "DatePicker");
                break;

            case R.id.activity_closetime:
                DialogFragment timeDialog = new TimePickerFragment(1);
                timeDialog.show(getFragmentManager(), "timePicker");
                break;

            case R.id.activity_trip_close_sign_button:
                startSignactivity();
                break;

            case R.id.activity_trip_close_submit_trip_button:
                performTripClose();
                break;

            default:
                break;
        }

    }

    /**
     * Checks run in this order: closing km present, signature present, closing km not below the
     * saved start, then network; the first failure shows a toast and nothing is sent.
     */
    private void performTripClose() {
        // The charge fields are sent as typed, so an empty field goes out as an empty string; only
        // the toll value is trimmed.
        String permitCharge_Value = mPermitcharge.getText().toString(), parkingCharge_Value = mParkingcharge.getText().toString();
        String tollCharge_Value = mTollcharge.getText().toString().trim(), tripAdavnce_Value = mAdvancecharge.getText().toString();
        String closeKm_Value = mCloseingKm.getText().toString(), closeDate_Value = mCloseingdate.getText().toString(), closeTime_Value = mCloseingtime.getText().toString();
        if (TextUtils.isEmpty(closeKm_Value)) {
            AppDialogUtils.showToast(this, "Please enter your closing km value");
        } else {
            long startingKm = Long.parseLong(PrefUtils.getDriverStartingkm());
            long closingKm = Long.parseLong(closeKm_Value);
            if (TextUtils.isEmpty(mImagePath)) {
                AppDialogUtils.showToast(this, "Please enter your signature");
            } else {
                if (closingKm < startingKm) {
                    AppDialogUtils.showToast(this, "Must be a closing km value greater than starting km value");
                } else {
                    if (!ConnectionUtils.isNetworkAvailable(this)) {
                        AppDialogUtils.showToast(this, "Please check your network connection;");
                        return;
                    }
                    creatProgressbar();
                    TripcloseParam tripcloseParam = new TripcloseParam();
                    tripcloseParam.setPermitcharge(permitCharge_Value);
                    tripcloseParam.setParkingcharge(parkingCharge_Value);
                    tripcloseParam.setTollcharge(tollCharge_Value);
                    tripcloseParam.setAdvancecharge(tripAdavnce_Value);
                    tripcloseParam.setClosekm(closeKm_Value);
                    tripcloseParam.setClosingDate(closeDate_Value);
                    tripcloseParam.setClosingTime(closeTime_Value);
                    // String.valueOf turns the device distance into text, for example 150.3
                    // becomes "150.3".
                    tripcloseParam.setMobileCloseKm(String.valueOf(mCloseDistanceKm));
                    tripcloseParam.setUserLocation(LocationManagerFactory.getInstance().getLocation());
                    tripcloseParam.setSignaturePath(new File(mImagePath));
                    // The progress bar created above stays up until onDriverTripcloseResponse
                    // removes it when the result arrives.
                    TransactionManager.getInstance(RacApplication.getInstance()).startTransaction(TransactionManager.DataType.TRIPCLOSE, tripcloseParam);
                }
            }
        }
    }

    private void startSignactivity() {
        Intent intent = new Intent(this, SignatureActivity.class);
        // Request code 1 is the one onActivityResult matches to read the signature path.
        startActivityForResult(intent, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A successful result without a non-empty path extra sets the path to null, so a
            // signature chosen earlier no longer counts for submit.
            mImagePath = data != null && !TextUtils.isEmpty(data.getStringExtra(AppConstants.EXTRA_ARGUMENT_VALUE)) ? data.getStringExtra(AppConstants.EXTRA_ARGUMENT_VALUE) : null;
            if (!TextUtils.isEmpty(mImagePath)) {
                Bitmap signBitmap = BitmapFactory.decodeFile(mImagePath, null);
                // If the file cannot be decoded the preview stays unchanged, but the path is still
                // kept for submit.
                if (signBitmap != null) {
                    mSignImageView.setImageBitmap(signBitmap);
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before dispatching. The negative button leads to the home page
        // and id 1001 leads to continue booking.
        dialog.dismiss();
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                moveToCorrespondingActivity(AppConstants.SCREEN_HOME_PAGE);
                break;

            // The 1001 value matches the id passed to createConformationDialog in
            // onDriverTripcloseResponse.
            case 1001:
                moveToCorrespondingActivity(AppConstants.SCREEN_CONTINUE_BOOKING_PAGE);
                break;

            default:
                break;
        }

    }

    /**
     * Parses both strings as dd-MM-yyyy HH:mm:ss and splits the gap into whole days plus leftover
     * hours, minutes and seconds; it returns true and updates the used day and hour labels only
     * when at least one full hour has passed, and returns false after a parse failure.
     */
    public boolean calculateDifferenceTime(String start_date, String end_date) {
        boolean b_status = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            Date d1 = null;
            Date d2 = null;
            d1 = dateFormat.parse(start_date);
            d2 = dateFormat.parse(end_date);
            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            // For example a gap of 93,784,000 ms gives 4 seconds, 3 minutes, 2 hours and 1 day,
            // since each unit keeps only the remainder below the next unit.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            System.out.print(diffDays + " days, ");
            System.out.print(diffHours + " hours, ");
            System.out.print(diffMinutes + " minutes, ");
            System.out.print(diffSeconds + " seconds.");
            // A gap under one hour, or a negative gap when the close is before the trip start,
            // leaves both values at zero or below and shows the toast instead.
            if ((diffDays > 0) || (diffHours > 0)) {
                mUsedDay.setText("" + diffDays);
                mUsedTime.setText("" + diffHours);
                b_status = true;
            } else {
                AppDialogUtils.showToast(this, "Please enter the date & time greater than trip date");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b_status;
    }

    /**
     * Text watcher that recomputes used km on each edit of the field it was built with; only the
     * closing km field has a case.
     */
    public class TextChangeListner implements TextWatcher {
        private EditText mCurrentEditText;

        public TextChangeListner(EditText mEditText) {
            mCurrentEditText = mEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (mCurrentEditText.getId()) {
                case R.id.activity_closekm:
                    String stemp = s.toString();
                    // Clearing the field leaves the last used km on screen rather than resetting
                    // it.
                    if (!TextUtils.isEmpty(stemp)) {
                        mUsedKM.setText(calculatedistance(stemp));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Returns the closing km minus the saved starting km as text, or "0" when the difference is
     * not positive or any parse fails, each time with a toast.
     */
    public String calculatedistance(String totalDistance) {
        String sTrip_close_km = "0";
        try {
            int start_km = 0, close_km = 0;
            double gpsstart_km = 0.0, gpsclose_km = 0.0, gps_actualdistance = 0.0;
            int actual_distance = 0;
            close_km = Integer.parseInt(totalDistance);
            gpsclose_km = Double.parseDouble(PrefUtils.getGpsDriverkm());
            start_km = Integer.parseInt(PrefUtils.getDriverStartingkm());
            gpsstart_km = Double.parseDouble(PrefUtils.getGpsDriverstartingkm());
            actual_distance = close_km - start_km;
            gps_actualdistance = gpsclose_km - gpsstart_km;
            // While the driver types, partial values such as 1 or 13 are below a start of 1200, so
            // the toast repeats per keystroke until the number passes the start; 1350 returns
            // "150".
            if (actual_distance > 0) {
                sTrip_close_km = String.valueOf(actual_distance);
            } else {
                AppDialogUtils.showToast(this, "Please enter greater than starting KM value");
            }
        } catch (Exception e) {
            AppDialogUtils.showToast(this, "exception" + e);
            e.printStackTrace();
        }
        return sTrip_close_km;
    }
}
