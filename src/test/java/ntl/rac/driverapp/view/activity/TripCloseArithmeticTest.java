/*
 * Tests TripCloseActivity's arithmetic on its own, with the trip values put straight into
 * PrefUtils before the screen is built, so no login or server is needed. It covers the close km
 * prefilled from the GPS readings, used km as close minus start, and used days and hours between
 * two date-time strings. It also covers the Enter key on the close km field, and pickers that stay
 * tied to their field when the screen is recreated, for both TripCloseActivity and
 * ContinueBooking.
 */
package ntl.rac.driverapp.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.utils.PrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripCloseArithmeticTest {

    /**
     * Rebuilt before each test from the values set in setUp.
     */
    private TripCloseActivity close;

    @Before
    public void setUp() {
        PrefUtils.setCustomername("Priya Raman");
        PrefUtils.setCustomermobile("9840012345");
        PrefUtils.setReportingplace("OMR Tech Square");
        PrefUtils.setReportingtime("09:30:00");
        PrefUtils.setTripdate("01-01-2025");
        PrefUtils.setDriverstartingkm("12000");
        // The two GPS readings differ by 15.6, and the screen prefills 12016, the 12000 start plus
        // 16.
        PrefUtils.setGpsDriverstartingkm(10.0);
        PrefUtils.setGpsDriverkm(25.6);
        close = Robolectric.buildActivity(TripCloseActivity.class).setup().get();
    }

    @Test
    public void closeKmIsPrefilledFromGpsAndUsedKmIsCloseMinusStart() {
        assertEquals("12016", close.mCloseingKm.getText().toString());
        assertEquals("16", close.mUsedKM.getText().toString());
        // calculatedistance returns close minus start as text, so 12100 gives 100; a value equal
        // to or below the start, or one that is not a number, gives 0 with a toast.
        assertEquals("100", close.calculatedistance("12100"));
        assertEquals("0", close.calculatedistance("12000"));
        assertEquals("Please enter greater than starting KM value", ShadowToast.getTextOfLatestToast());
        assertEquals("0", close.calculatedistance("11990"));
        assertEquals("0", close.calculatedistance("12x"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("exception"));
        // Editing the close km updates used km at once: 12050 gives 50.
        close.mCloseingKm.setText("12050");
        assertEquals("50", close.mUsedKM.getText().toString());
    }

    @Test
    public void usedDaysAndHoursNeedAtLeastAnHour() {
        // From 10:00 on 1 January to 15:30 on 3 January is 2 days, 5 hours and 30 minutes; the
        // minutes are dropped, so the fields show 2 and 5.
        assertTrue(close.calculateDifferenceTime("01-01-2025 10:00:00", "03-01-2025 15:30:00"));
        assertEquals("2", close.mUsedDay.getText().toString());
        assertEquals("5", close.mUsedTime.getText().toString());
        // Unpadded day, month and minute parse too, and exactly one hour is enough.
        assertTrue(close.calculateDifferenceTime("01-01-2025 10:00:00", "1-1-2025 11:0:00"));
        assertEquals("0", close.mUsedDay.getText().toString());
        assertEquals("1", close.mUsedTime.getText().toString());
        ShadowToast.reset();
        // 45 minutes is less than an hour, so the result is false with a toast, and the fields
        // keep their previous values.
        assertFalse(close.calculateDifferenceTime("01-01-2025 10:00:00", "01-01-2025 10:45:00"));
        assertEquals("Please enter the date & time greater than trip date", ShadowToast.getTextOfLatestToast());
        assertEquals("1", close.mUsedTime.getText().toString());
        // An end before the start, or text that does not parse, also gives false.
        assertFalse(close.calculateDifferenceTime("02-01-2025 10:00:00", "01-01-2025 10:00:00"));
        assertFalse(close.calculateDifferenceTime("01-01-2025 10:00:00", "soon"));
    }

    @Test
    public void enterRejectsACloseKmBelowTheStartKm() {
        // Enter with a close km below the start clears both fields with a toast; Enter on the now
        // empty field asks for a km; a close km equal to the start is kept, with 0 used.
        close.mCloseingKm.setText("11000");
        enter();
        assertEquals("", close.mCloseingKm.getText().toString());
        assertEquals("", close.mUsedKM.getText().toString());
        assertEquals("Closing Km is Lesser Than Start Km", ShadowToast.getTextOfLatestToast());
        enter();
        assertEquals("Enter Close Km", ShadowToast.getTextOfLatestToast());
        close.mCloseingKm.setText("12000");
        enter();
        assertEquals("12000", close.mCloseingKm.getText().toString());
        assertEquals("0", close.mUsedKM.getText().toString());
    }

    /** Opens the field's picker and turns the screen: returns the picker that the new screen shows. */
    private static AlertDialog turnWithPickerOpen(ActivityController<? extends Activity> screen, int field) {
        // The picker is opened and the screen recreated; the latest dialog being a different
        // object shows that the new screen opened a picker of its own.
        screen.get().findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog before = ShadowDialog.getLatestDialog();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        // Both pickers are AlertDialogs, so one return type serves the date case and the time
        // case.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPickerOpenWhileTheScreenTurnsStillSetsItsField() {
        List<Class<? extends Activity>> screens = List.of(TripCloseActivity.class, ContinueBooking.class);
        int[][] fields = {{R.id.activity_closedate, R.id.activity_closetime},
                {R.id.activity_booking_reporting_date, R.id.activity_booking_reporting_time}};
        LocalDate day = LocalDate.now().plusDays(2);
        // Each screen's date field and time field are turned with the picker open, then set
        // through the new picker, and the new screen must show the text; the time reads 7:45:00
        // without padding the hour.
        for (int i = 0; i < screens.size(); i++) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(screens.get(i)).setup();
            DatePickerDialog date = (DatePickerDialog) turnWithPickerOpen(screen, fields[i][0]);
            date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(day.getDayOfMonth() + "-" + day.getMonthValue() + "-" + day.getYear(), ((TextView) screen.get().findViewById(fields[i][0])).getText().toString());
            TimePickerDialog time = (TimePickerDialog) turnWithPickerOpen(screen, fields[i][1]);
            time.updateTime(7, 45);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("7:45:00", ((TextView) screen.get().findViewById(fields[i][1])).getText().toString());
        }
    }

    private void enter() {
        // dispatchKeyEvent returning true means the field handled Enter.
        assertTrue(close.mCloseingKm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    }
}
