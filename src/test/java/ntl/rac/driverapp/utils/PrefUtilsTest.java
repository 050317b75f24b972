/*
 * Tests the location and distance values that PrefUtils keeps in shared preferences. Each test
 * clears preferences and gives LocationActivity a live fix, which getLastLocatoinValues returns
 * when no valid location is stored. Locations are stored as text of the form "lat : lng" and
 * parsed back on read, and a stored location that fails validation falls back to the live fix. The
 * km values must parse back as doubles under a comma-decimal locale, and the track of LatLng
 * points is appended as text and can be removed while the last location is kept.
 */
package ntl.rac.driverapp.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static ntl.rac.driverapp.utils.ValidateUtilsTest.location;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {

    private final Location agps = location(12.9815, 80.2180);

    @Before
    public void setUp() {
        PrefUtils.clearShare();
        // Gives the LocationActivity singleton a current fix. The assertions compare against that
        // fix by identity as the fallback.
        LocationActivity.getInstance().onLocationChanged(agps);
    }

    @Test
    public void lastLocationRoundTripsThroughItsTextOrFallsBack() {
        assertSame(agps, PrefUtils.getLastLocatoinValues());
        PrefUtils.setLastLocationValues(location(13.0827, 80.2757));
        assertEquals("13.0827 : 80.2757", PrefUtils.getLastUserLocation());
        Location last = PrefUtils.getLastLocatoinValues();
        assertEquals(13.0827, last.getLatitude(), 0);
        assertEquals(80.2757, last.getLongitude(), 0);
        // Both coordinates here are negative, so this fix fails validation and the live fix is
        // returned instead. The same happens with latitude 0 below.
        PrefUtils.setLastLocationValues(location(-33.8651, 151.2045));
        assertSame(agps, PrefUtils.getLastLocatoinValues());
        PrefUtils.setLastLocationValues(location(0, 80.2757));
        assertSame(agps, PrefUtils.getLastLocatoinValues());
    }

    @Test
    public void gpsKmTextParsesBackWhereTheDecimalSeparatorIsAComma() {
        Locale device = Locale.getDefault();
        // The German locale formats 12.5 as "12,5", but the stored km text must still parse with
        // Double.parseDouble, which accepts only a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            PrefUtils.setGpsDriverstartingkm(12.34567);
            PrefUtils.setGpsDriverkm(15.5);
            // 15.5 minus 12.34567 is 3.15433, yet 3.154 is expected, so the values are stored with
            // three decimals: 15.500 minus 12.346 gives 3.154.
            assertEquals(3.154, Double.parseDouble(PrefUtils.getGpsDriverkm()) - Double.parseDouble(PrefUtils.getGpsDriverstartingkm()), 1e-9);
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void trackAppendsAndRemovalKeepsTheLastLocation() {
        // With cleared preferences, the km text reads "0.000", with three decimals.
        assertEquals("0.000", PrefUtils.getGpsDriverkm());
        PrefUtils.setLocationValues(new LatLng(13.085, 80.2101));
        PrefUtils.setLocationValues(new LatLng(13.0827, 80.242));
        assertEquals("13.085 : 80.2101 , 13.0827 : 80.242", PrefUtils.getLocationValues());
        PrefUtils.setLastLocationDistance(2.5);
        PrefUtils.setLastLocationValues(location(13.0827, 80.242));
        // Removal clears both the track text and the last distance, but the last location set just
        // before it survives.
        PrefUtils.removeLocationValue();
        assertEquals("", PrefUtils.getLocationValues());
        assertEquals(0, PrefUtils.getLastLocationDistance(), 0);
        assertEquals(80.242, PrefUtils.getLastLocatoinValues().getLongitude(), 0);
        PrefUtils.setLocationValues(new LatLng(13.0108, 80.212));
        assertEquals("13.0108 : 80.212", PrefUtils.getLocationValues());
    }
}
