package ntl.rac.driverapp.view.activity;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ntl.rac.driverapp.utils.PrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TripCloseArithmeticTest {

    private TripCloseActivity close;

    @Before
    public void setUp() {
        PrefUtils.setCustomername("Priya Raman");
        PrefUtils.setCustomermobile("9840012345");
        PrefUtils.setReportingplace("OMR Tech Square");
        PrefUtils.setReportingtime("09:30:00");
        PrefUtils.setTripdate("01-01-2025");
        PrefUtils.setDriverstartingkm("12000");
        PrefUtils.setGpsDriverstartingkm(10.0);
        PrefUtils.setGpsDriverkm(25.6);
        close = Robolectric.buildActivity(TripCloseActivity.class).setup().get();
    }

    @Test
    public void closeKmIsPrefilledFromGpsAndUsedKmIsCloseMinusStart() {
        assertEquals("12016", close.mCloseingKm.getText().toString());
        assertEquals("16", close.mUsedKM.getText().toString());
        assertEquals("100", close.calculatedistance("12100"));
        assertEquals("0", close.calculatedistance("12000"));
        assertEquals("Please enter greater than starting KM value", ShadowToast.getTextOfLatestToast());
        assertEquals("0", close.calculatedistance("11990"));
        assertEquals("0", close.calculatedistance("12x"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("exception"));
        close.mCloseingKm.setText("12050");
        assertEquals("50", close.mUsedKM.getText().toString());
    }

    @Test
    public void usedDaysAndHoursNeedAtLeastAnHour() {
        assertTrue(close.calculateDifferenceTime("01-01-2025 10:00:00", "03-01-2025 15:30:00"));
        assertEquals("2", close.mUsedDay.getText().toString());
        assertEquals("5", close.mUsedTime.getText().toString());
        assertTrue(close.calculateDifferenceTime("01-01-2025 10:00:00", "1-1-2025 11:0:00"));
        assertEquals("0", close.mUsedDay.getText().toString());
        assertEquals("1", close.mUsedTime.getText().toString());
        ShadowToast.reset();
        assertFalse(close.calculateDifferenceTime("01-01-2025 10:00:00", "01-01-2025 10:45:00"));
        assertEquals("Please enter the date & time greater than trip date", ShadowToast.getTextOfLatestToast());
        assertEquals("1", close.mUsedTime.getText().toString());
        assertFalse(close.calculateDifferenceTime("02-01-2025 10:00:00", "01-01-2025 10:00:00"));
        assertFalse(close.calculateDifferenceTime("01-01-2025 10:00:00", "soon"));
    }

    @Test
    public void enterRejectsACloseKmBelowTheStartKm() {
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

    private void enter() {
        assertTrue(close.mCloseingKm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    }
}
