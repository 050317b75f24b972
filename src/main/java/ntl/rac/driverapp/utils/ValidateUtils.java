/*
 * Checks user input and app data, returning true when the value passes. The text-field checks also
 * put a black error message on the given EditText through setErrorMessage. The other helpers test
 * lists, locations and whether two points are the same, without touching any view.
 */
package ntl.rac.driverapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.RacApplication;
import ntl.rac.driverapp.transaction.response.employee.EmployeeResponselist;

public class ValidateUtils {

    /**
     * Taken once at class load, so RacApplication.getInstance() must already be set; it is used
     * only to look up error strings.
     */
    private static final Context sApplicationContext = RacApplication.getInstance();
    /**
     * One span object is shared by every error message this class sets.
     */
    private static final ForegroundColorSpan errorTextColor = new ForegroundColorSpan(Color.BLACK);


    public static boolean validateMobileNumber(String mobileNumber, EditText targetView) {

        boolean isValidationSuccess = true;

        if (TextUtils.isEmpty(mobileNumber)) {
            setErrorMessage(R.string.error_msg_login_mobile_number, targetView);
            isValidationSuccess = false;
        }
        // Runs only for non-empty input, so at most one error is set: "98765" has length 5 and
        // gets the unknown-number message, while an empty string gets only the missing-number
        // message. Only the length is checked, not whether the characters are digits.
        if (!TextUtils.isEmpty(mobileNumber) && mobileNumber.length() != 10) {
            setErrorMessage(R.string.error_msg_login_unknown_mobile_number, targetView);
            isValidationSuccess = false;
        }

        return isValidationSuccess;
    }

    public static boolean validateStartkm(String startkm, EditText targetview) {
        boolean isValidationSuccess = true;

        if (TextUtils.isEmpty(startkm)) {

            setErrorMessage(R.string.error_msg_km, targetview);
            isValidationSuccess = false;
        }

        return isValidationSuccess;
    }

    public static boolean validateClosekm(String closekm, EditText targetview) {
        boolean isValidationSuccess = true;

        if (TextUtils.isEmpty(closekm)) {

            setErrorMessage(R.string.error_msg_km, targetview);
            isValidationSuccess = false;
        }

        return isValidationSuccess;
    }


    public static void setErrorMessage(int errorMessageResId, EditText targetView) {

        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(sApplicationContext.getResources().getString(errorMessageResId));
        // Colours the whole message, from index 0 to its length, so the error text shows in black.
        ssbuilder.setSpan(errorTextColor, 0, ssbuilder.length(), 0);
        targetView.setError(ssbuilder);
    }

    /**
     * method will validate employee list query response
     *
     * @param employeeResponselist
     * @return
     */
    public static boolean isEmployeeListAvailable(EmployeeResponselist employeeResponselist) {

        // Only the first employee entry is checked for company code, division code and trip date.
        // An empty list, or a null anywhere in the chain, gives false.
        return (employeeResponselist != null && employeeResponselist.getEmployeeDetails() != null && employeeResponselist.getEmployeeDetails().size() > 0 && employeeResponselist.getEmployeeDetails().get(0).getCompanycode() != null && employeeResponselist.getEmployeeDetails().get(0).getDivisioncode() != null && employeeResponselist.getEmployeeDetails().get(0).getTripdate() != null);

    }

    /**
     * method will validate location
     *
     * @param location
     * @return
     */

    public static boolean locationValidation(Location location) {

        return (location != null && location.getLatitude() > 0 && location.getLongitude() > 0);
    }


    /**
     * Method validate list Empty or not
     *
     * @param todaytripList
     * @return
     */
    public static boolean validateEmptyList(List<?> todaytripList) {

        // Null and empty lists both give false.
        return (todaytripList != null && todaytripList.size() > 0);

    }

    /**
     * Method will compare has any location update or not
     *
     * @param lastLocation
     * @param location
     * @return
     */
    public static boolean isSameLocation(Location lastLocation, LatLng location) {

        boolean isSameLocation = false;

        if (location != null && lastLocation != null) {

            double lastlat = lastLocation.getLatitude();
            double lastlng = lastLocation.getLongitude();

            // Uses exact double comparison, so even the smallest difference in either coordinate
            // counts as a move. The result is also false whenever either argument is null.
            if (lastlat == location.latitude && lastlng == location.longitude) {
                isSameLocation = true;
            }

        }

        return isSameLocation;

    }

}
