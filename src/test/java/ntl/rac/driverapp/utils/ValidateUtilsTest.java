/*
 * Tests the checks in ValidateUtils using plain values and a real EditText. A mobile number must
 * be exactly ten characters, and otherwise an error is set on the field. An employee list passes
 * only when its first entry has a company code, a division code and a trip date. A location fails
 * when null, when its latitude is 0, or when both coordinates are negative. Two positions are the
 * same only when latitude and longitude match exactly. The package-visible location helper is also
 * used by PrefUtilsTest.
 */
package ntl.rac.driverapp.utils;

import android.location.Location;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.transaction.response.employee.EmployeeResponselist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ValidateUtilsTest {

    @Test
    public void mobileNumberMustBeTenCharacters() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // Empty input sets the mobile-number error, while nine characters set the
        // unknown-mobile-number error, and each is read back from the field.
        assertFalse(ValidateUtils.validateMobileNumber("", field));
        assertEquals(field.getContext().getString(R.string.error_msg_login_mobile_number), field.getError().toString());
        assertFalse(ValidateUtils.validateMobileNumber("987654321", field));
        assertEquals(field.getContext().getString(R.string.error_msg_login_unknown_mobile_number), field.getError().toString());
        // Eleven characters fail too. The error is then cleared so that the null check after the
        // valid number shows that it sets no error.
        assertFalse(ValidateUtils.validateMobileNumber("98765432101", field));
        field.setError(null);
        assertTrue(ValidateUtils.validateMobileNumber("9876543210", field));
        assertNull(field.getError());
    }

    @Test
    public void employeeListNeedsCodesAndDateOfTheFirstEmployee() {
        // A null list, a missing Apiresponse, an empty array and a first entry without tripdate
        // all fail. A complete first entry passes even with an empty second entry, so entries
        // after the first need not be complete.
        assertFalse(ValidateUtils.isEmployeeListAvailable(null));
        assertFalse(ValidateUtils.isEmployeeListAvailable(list("{}")));
        assertFalse(ValidateUtils.isEmployeeListAvailable(list("{\"Apiresponse\":[]}")));
        assertFalse(ValidateUtils.isEmployeeListAvailable(list(
                "{\"Apiresponse\":[{\"company_code\":\"ACME01\",\"division_code\":\"DIV01\"}]}")));
        assertTrue(ValidateUtils.isEmployeeListAvailable(list(
                "{\"Apiresponse\":[{\"company_code\":\"ACME01\",\"division_code\":\"DIV01\",\"tripdate\":\"01-01-2025\"},{}]}")));
    }

    @Test
    public void locationsMustBePositiveAndSameMeansEqual() {
        assertTrue(ValidateUtils.locationValidation(location(13.0827, 80.2757)));
        assertFalse(ValidateUtils.locationValidation(null));
        // Latitude 0 fails, and so does the pair with negative latitude and negative longitude.
        assertFalse(ValidateUtils.locationValidation(location(0, 80.2757)));
        assertFalse(ValidateUtils.locationValidation(location(-33.8651, 151.2045)));

        assertTrue(ValidateUtils.isSameLocation(location(13.0827, 80.2757), new LatLng(13.0827, 80.2757)));
        // A difference in the fifth decimal of either coordinate makes the positions differ, and a
        // null on either side never counts as the same.
        assertFalse(ValidateUtils.isSameLocation(location(13.0827, 80.2757), new LatLng(13.0827, 80.27571)));
        assertFalse(ValidateUtils.isSameLocation(location(13.0827, 80.2757), new LatLng(13.08271, 80.2757)));
        assertFalse(ValidateUtils.isSameLocation(null, new LatLng(13.0827, 80.2757)));
        assertFalse(ValidateUtils.isSameLocation(location(13.0827, 80.2757), null));
    }

    private static EmployeeResponselist list(String json) {
        return new Gson().fromJson(json, EmployeeResponselist.class);
    }

    /**
     * Only latitude and longitude are set, and every other Location field keeps its default.
     */
    static Location location(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
