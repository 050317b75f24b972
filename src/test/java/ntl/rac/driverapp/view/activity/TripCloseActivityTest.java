/*
 * Takes an accepted trip through arrival at the pickup into TripCloseActivity. It then checks the
 * fields filled from the trip, the used days and hours worked out from the picked close date and
 * time, the refusal to submit without a signature, and a signed submit. The signature is drawn on
 * SignatureActivity and its result handed back by hand. After submit the test accepts the Continue
 * Booking offer and checks the close km, the trip status and the uploaded signature file on the
 * server. pickDate and pickTime are shared helpers that drive the picker a field opens.
 */
package ntl.rac.driverapp.view.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;

import ntl.rac.driverapp.Host;
import ntl.rac.driverapp.R;
import ntl.rac.driverapp.utils.AppConstants;

import static ntl.rac.driverapp.view.activity.EmployeeDetailsActivityTest.arrived;
import static ntl.rac.driverapp.view.activity.EmployeeDetailsActivityTest.enterKm;
import static ntl.rac.driverapp.view.activity.EmployeeDetailsActivityTest.fixAt;
import static ntl.rac.driverapp.view.activity.EmployeeDetailsActivityTest.yes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Trip close after the pickup; the pickers' used days and hours, signature, TRIPCLOSE and the offer to book again. */
@RunWith(RobolectricTestRunner.class)
public class TripCloseActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    /**
     * Reads a TextView's text; fails if the id is missing or names another view type.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the field and sets the date picker that it opens, as a driver would. */
    public static void pickDate(Activity activity, int field, LocalDate date) {
        activity.findViewById(field).performClick();
        // Idling lets the click open the picker before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, hence minus one.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field and sets the time picker that it opens. */
    public static void pickTime(Activity activity, int field, int hour, int minute) {
        activity.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void closesWithKmAndSignatureThenOffersContinueBooking() throws Exception {
        EmployeeDetailsActivity trip = EmployeeDetailsActivityTest.startAcceptedTrip();
        // Moving the fix to the pickup lets the arrival pass the radius check.
        fixAt(13.0108, 80.2120);
        enterKm(arrived(trip), "24600");
        Host.until("close trip", () -> trip.findViewById(R.id.tripclose_button).isEnabled());
        trip.findViewById(R.id.tripclose_button).performClick();
        yes();
        TripCloseActivity close = Host.follow(TripCloseActivity.class);
        assertEquals("Meena Krishnan", text(close, R.id.activity_name));
        assertEquals("9840034567", text(close, R.id.activity_mobile));
        assertEquals("SIDCO Industrial Estate, Guindy", text(close, R.id.activity_reportingplace_textview));
        assertEquals("18:30:00", text(close, R.id.activity_reportingtime));
        assertEquals(backend.server.trip("CHN102#1").get("trip_date"), text(close, R.id.activity_date));
        assertEquals("24600", text(close, R.id.activity_startingkm));
        // The close km starts out equal to the starting km.
        assertEquals("24600", text(close, R.id.activity_closekm));

        LocalDate tomorrow = LocalDate.now().plusDays(1);
        pickDate(close, R.id.activity_closedate, tomorrow);
        // The field shows day-month-year without zero padding.
        assertEquals(tomorrow.getDayOfMonth() + "-" + tomorrow.getMonthValue() + "-" + tomorrow.getYear(),
                text(close, R.id.activity_closedate));
        pickTime(close, R.id.activity_closetime, 20, 30);
        assertEquals("20:30:00", text(close, R.id.activity_closetime));
        // From 18:30 on the trip date to 20:30 a day later is one day and two hours, hence 1 and
        // 2.
        assertEquals("1", text(close, R.id.activity_usedday));
        assertEquals("2", text(close, R.id.activity_usedtime));

        close.findViewById(R.id.activity_trip_close_submit_trip_button).performClick();
        // Submitting before signing is refused with a toast.
        assertEquals("Please enter your signature", ShadowToast.getTextOfLatestToast());

        close.findViewById(R.id.activity_trip_close_sign_button).performClick();
        SignatureActivity sign = Host.follow(SignatureActivity.class);
        View pad = ((ViewGroup) sign.findViewById(R.id.activity_signature_pad)).getChildAt(0);
        // One stroke of down, move and up on the pad's drawing view, at 0, 50 and 100 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 90, 20, 0));
        sign.findViewById(R.id.activity_signature_save_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        Intent signature = shadowOf(sign).getResultIntent();
        // The close screen gets the signature through receiveResult, as if returning from
        // SignatureActivity, and then shows it.
        shadowOf(close).receiveResult(sign.getIntent(), Activity.RESULT_OK, signature);
        assertNotNull(((ImageView) close.findViewById(R.id.activity_trip_close_sign_view)).getDrawable());

        ((EditText) close.findViewById(R.id.activity_closekm)).setText("24650");
        // A close km 50 above the start replaces the prefilled value before this second submit.
        close.findViewById(R.id.activity_trip_close_submit_trip_button).performClick();
        // Waits for the Continue Booking question; confirming it opens ContinueBooking.
        Host.until("the booking question", () -> "Continue Booking".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        yes();
        assertEquals(ContinueBooking.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The server holds the new close km for the driver, trip status "4", and a signature file
        // with the same bytes as the one SignatureActivity saved at the path in its result extra.
        assertEquals("24650", backend.server.driverCloseKm("9876543210"));
        assertEquals("4", backend.server.trip("CHN102#1").get("trip_status"));
        assertArrayEquals(Files.readAllBytes(Paths.get(signature.getStringExtra(AppConstants.EXTRA_ARGUMENT_VALUE))),
                Files.readAllBytes(Paths.get(backend.server.lastSignatureFile())));
    }
}
