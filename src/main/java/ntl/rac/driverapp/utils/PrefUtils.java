/*
 * Keeps the driver app's session and trip state in one private SharedPreferences file, through
 * static getters and setters. All of them share the single preferences object opened when the
 * class loads. Each setter opens an editor, puts one or a few keys and calls commit, which writes
 * synchronously before returning. Each getter reads its key and returns null, false or a fixed
 * default when nothing is stored. Login stores its account values in one commit, while the trip
 * and kilometre setters store the current trip. The location methods keep a last fix plus a
 * growing track string that removeLocationValue or clearShare resets.
 */
package ntl.rac.driverapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import ntl.rac.driverapp.RacApplication;
import ntl.rac.driverapp.transaction.params.LoginParam;
import ntl.rac.driverapp.transaction.response.authentication.LoginResponse;

public class PrefUtils {

    /*********** Keys ***********/

    private static final String KEY_DRIVER_ID = "ntl_driver_id";
    private static final String KEY_VEHICLE_NO = "ntl_vehicle_no";
    private static final String KEY_COMPANYCODE = "ntl_companycode";
    private static final String KEY_DIVISIONCODE = "ntl_divisioncode";
    private static final String KEY_MASTERCODE = "ntl_mastercode";
    private static final String KEY_BRANCHCODE = "ntl_branchcode";
    private static final String KEY_SITE_NAME = "ntl_site_name";
    private static final String KEY_CLOSE_KM = "ntl_close_km";
    private static final String KEY_CAB_MODEL = "ntl_cab_model";
    private static final String KEY_EMP_COMPANY_CODE = "ntl_emp_company_code";
    private static final String KEY_EMP_DIVISION_CODE = "ntl_emp_division_code";
    private static final String KEY_ROUTE_ID = "ntl_route_id";
    private static final String KEY_SCREEN_COUNT = "ntl_screen_count";
    private static final String KEY_DRIVER_STARTINGKM = "ntl_driver_startingkm";
    /**
     * Kilometre values under this key and the next are stored as text with three decimals, not as
     * numbers.
     */
    private static final String KEY_DRIVER_GPSSTARTINGKM = "ntl_driver_gps_startingkm";
    private static final String KEY_DRIVER_GPSKM = "ntl_driver_gps_km";
    private static final String KEY_CUSTOMER_NAME = "ntl_customer_name";
    private static final String KEY_CUSTOMER_MOBILE = "ntl_customer_mobile";
    private static final String KEY_REPORTING_PLACE = "ntl_reporting_place";
    private static final String KEY_REPORTING_TIME = "ntl_reporting_time";
    private static final String KEY_TRIP_DATE = "ntl_trip_date";
    private static final String KEY_TRIP_EMP_RADIUS = "ntl_rac_emp_radius";
    private static final String KEY_TRIP_EMP_ARRIVERADIUS = "ntl_rac_emp_arriveradius";
    private static final String KEY_GCM_ID = "ntl_gcm";
    private static final String KEY_GCM_MSG_HEADING = "ntl_gcm_heading";
    private static final String KEY_GCM_MSG_VALUE = "ntl_gcm_message";
    private static final String KEY_OWN_CAB = "ntl_own_cab";
    private static final String KEY_OWN_CAB_NO = "ntl_own_cab_number";
    /**
     * Holds the accumulated track written by setLocationValues: points are joined with " , " and
     * each point is written as "latitude : longitude".
     */
    private static final String KEY_LOCATION_DETAILS = "ntl_rac_current_location";
    /**
     * Holds only the most recent point as "latitude : longitude", read back by
     * getLastLocatoinValues and getLastUserLocation.
     */
    private static final String KEY_LAST_LOCATION_DETAILS = "ntl_rac_last_current_location";
    /**
     * The distance is kept as the text of a double and parsed back by getLastLocationDistance.
     */
    private static final String KEY_LAST_DISTANCE = "ntl_rac_current_distance";
    private static final String KEY_OFFLINE_ROUTE = "ntl_offline_route";
    private static final String KEY_DRIVER_GPS_LOCATION = "ntl_driver_gps_location";

    /*********
     * Preference File 
     ***********/

    private static final String APP_PREF_FILE_NAME = "ntl_mats_app";
    /**
     * Opened once when the class first loads, so RacApplication.getInstance() must already return
     * the application by then. MODE_PRIVATE keeps the file readable only by this app, and every
     * method here reads or writes through this one shared object.
     */
    private static final SharedPreferences mApplicationSharedPref = RacApplication.getInstance().getSharedPreferences(APP_PREF_FILE_NAME,
            Context.MODE_PRIVATE);

    /********* GCM Token ***********/

    public static String getGcmToken() {
        // Returns null until setGcmToken has stored a token, and again after clearShare.
        return mApplicationSharedPref.getString(KEY_GCM_ID, null);
    }

    public static void setGcmToken(String gcmPushToken) {

        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_GCM_ID, gcmPushToken);
        // commit blocks until the value is written and returns a success flag that is not checked
        // here; every setter in this class follows the same pattern.
        editor.commit();

    }

    /********* GCM Details Store ********/

    public static class GCMDetails {
        /**
         * Both fields stay null when the matching key was never stored.
         */
        public String heading;
        public String message;
    }

    public static GCMDetails getGCMDetails() {
        // A new holder is built on each call, so changing its fields does not change what is
        // stored until it is passed to setGCMDetails.
        GCMDetails gcmdetails = new GCMDetails();
        gcmdetails.heading = mApplicationSharedPref.getString(KEY_GCM_MSG_HEADING, null);
        gcmdetails.message = mApplicationSharedPref.getString(KEY_GCM_MSG_VALUE, null);
        return gcmdetails;
    }

    public static void setGCMDetails(GCMDetails gcmdetail) {

        // gcmdetail must not be null; heading and message go into one commit, so they are saved
        // together.
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_GCM_MSG_HEADING, gcmdetail.heading);
        editor.putString(KEY_GCM_MSG_VALUE, gcmdetail.message);
        editor.commit();

    }

    /********* Own Vehicle Number ***********/

    public static void setOwnVehicleNumber(String vehicleNumber) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_OWN_CAB_NO, vehicleNumber);
        editor.commit();
    }

    /**
     * Null until setOwnVehicleNumber stores a number.
     */
    public static String getOwnVehicleNumber() {
        return mApplicationSharedPref.getString(KEY_OWN_CAB_NO, null);
    }

    /******* checking login vehicle is own or not *******/

    public static void setOwnLoginVehicle(boolean value) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putBoolean(KEY_OWN_CAB, value);
        editor.commit();
    }

    public static boolean isOwnLoginVehicle() {
        // Reports false when the flag was never set.
        return mApplicationSharedPref.getBoolean(KEY_OWN_CAB, false);
    }


    /********* LoginDetails ***********/

    public static void setAccountDetails(LoginResponse loginValues, LoginParam loginParam) {

        // When either argument is null nothing is written, and any earlier account values stay in
        // place.
        if (loginParam != null && loginValues != null) {
            SharedPreferences.Editor editor = mApplicationSharedPref.edit();
            // The driver id is the mobile number from the login request, not a value from the
            // response; the remaining keys below come from the response.
            editor.putString(KEY_DRIVER_ID, loginParam.getDriverMobileNumber());
            editor.putString(KEY_VEHICLE_NO, loginValues.getVehicleno());
            editor.putString(KEY_MASTERCODE, loginValues.getmMasterCode());
            editor.putString(KEY_BRANCHCODE, loginValues.getmBranchCode());
            editor.putString(KEY_SITE_NAME, loginValues.getSitename());
            editor.putString(KEY_CLOSE_KM, loginValues.getClosekm());
            editor.putString(KEY_CAB_MODEL, loginValues.getCabModelName());
            editor.commit();
        }

    }

    public static String getDriverId() {
        // Null until setAccountDetails has run with both arguments non-null.
        return mApplicationSharedPref.getString(KEY_DRIVER_ID, null);
    }

    public static String getVehicleno() {
        return mApplicationSharedPref.getString(KEY_VEHICLE_NO, null);
    }


    public static String getCompanycode() {
        return mApplicationSharedPref.getString(KEY_COMPANYCODE, null);
    }

    public static String getMastercode() {
        return mApplicationSharedPref.getString(KEY_MASTERCODE, null);
    }

    public static String getBranchcode() {
        return mApplicationSharedPref.getString(KEY_BRANCHCODE, null);
    }

    public static String getcode() {
        // Reads the same company code key as getCompanycode, so both return the same value.
        return mApplicationSharedPref.getString(KEY_COMPANYCODE, null);
    }

    public static String getDivisioncode() {
        return mApplicationSharedPref.getString(KEY_DIVISIONCODE, null);
    }

    public static String getSitename() {
        return mApplicationSharedPref.getString(KEY_SITE_NAME, null);
    }

    public static String getCloseKm() {
        return mApplicationSharedPref.getString(KEY_CLOSE_KM, null);
    }

    public static String getCabModelName() {
        return mApplicationSharedPref.getString(KEY_CAB_MODEL, null);
    }

    public static String getEmpCompanyCode() {
        return mApplicationSharedPref.getString(KEY_EMP_COMPANY_CODE, null);
    }

    public static void setEmpcompanyCode(String empcompanycode) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_EMP_COMPANY_CODE, empcompanycode);
        editor.commit();
    }

    public static String getEmpDivisionCode() {
        return mApplicationSharedPref.getString(KEY_EMP_DIVISION_CODE, null);
    }

    public static void setEmpDivisioncode(String empdivisioncode) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_EMP_DIVISION_CODE, empdivisioncode);
        editor.commit();
    }


    /********* Screen Count ************/

    public static int getPageValue() {
        // Returns the home page when no screen count has been saved yet.
        return mApplicationSharedPref.getInt(KEY_SCREEN_COUNT, AppConstants.SCREEN_HOME_PAGE);
    }

    /**
     * The saved value is what getPageValue returns afterwards, until clearShare removes it and the
     * home page default applies again.
     */
    public static void setPageValue(int screencount) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putInt(KEY_SCREEN_COUNT, screencount);
        editor.commit();
    }


    /****** Route id *********/

    public static String getRouteid() {
        return mApplicationSharedPref.getString(KEY_ROUTE_ID, null);
    }

    public static void setRouteid(String routeid) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_ROUTE_ID, routeid);
        editor.commit();
    }

    public static String getOfflineLocationRoute() {
        return mApplicationSharedPref.getString(KEY_OFFLINE_ROUTE, null);
    }

    public static void setOfflineLocationRoute(String route) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_OFFLINE_ROUTE, route);
        editor.commit();
    }


    /********* Km Details ************/

    public static String getDriverStartingkm() {
        return mApplicationSharedPref.getString(KEY_DRIVER_STARTINGKM, null);
    }

    public static void setDriverstartingkm(String driverstartingkm) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_DRIVER_STARTINGKM, driverstartingkm);
        editor.commit();
    }

    public static String getGpsDriverstartingkm() {
        return mApplicationSharedPref.getString(KEY_DRIVER_GPSSTARTINGKM, null);
    }

    public static void setGpsDriverstartingkm(double drivergpsstartingkm) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        // Rounded to three decimals in Locale.US, so 12.34567 is stored as "12.346";
        // getGpsDriverstartingkm therefore returns text, not the double.
        editor.putString(KEY_DRIVER_GPSSTARTINGKM, String.format(Locale.US, "%.3f", drivergpsstartingkm));
        editor.commit();
    }

    /**
     * Never returns null: on the first read it stores "0.000" and returns that, so later reads and
     * setGpsDriverkm always work against a saved value.
     */
    public static String getGpsDriverkm() {

        String gpskm = null;
        if (mApplicationSharedPref.getString(KEY_DRIVER_GPSKM, null) == null) {

            SharedPreferences.Editor editor = mApplicationSharedPref.edit();
            // Formatted in Locale.US, so the decimal separator is a point on every device.
            editor.putString(KEY_DRIVER_GPSKM, String.format(Locale.US, "%.3f", 0.000));
            editor.commit();

            // Read back after the commit, so the returned text is exactly what was saved.
            gpskm = mApplicationSharedPref.getString(KEY_DRIVER_GPSKM, null);

        } else {
            gpskm = mApplicationSharedPref.getString(KEY_DRIVER_GPSKM, null);
        }

        return gpskm;

    }

    public static void setGpsDriverkm(double drivergpskm) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        // Uses the same three-decimal Locale.US format as the starting value, so 5.0 becomes
        // "5.000".
        editor.putString(KEY_DRIVER_GPSKM, String.format(Locale.US, "%.3f", drivergpskm));
        editor.commit();
    }


    /*********Customer Details ************/

    public static String getCustomername() {
        return mApplicationSharedPref.getString(KEY_CUSTOMER_NAME, null);
    }

    public static void setCustomername(String customername) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_CUSTOMER_NAME, customername);
        editor.commit();
    }

    public static String getCustomermobile() {
        return mApplicationSharedPref.getString(KEY_CUSTOMER_MOBILE, null);
    }

    public static void setCustomermobile(String customermobile) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_CUSTOMER_MOBILE, customermobile);
        editor.commit();
    }


    /********* Approval Details *************/

    public static String getReportingplace() {
        return mApplicationSharedPref.getString(KEY_REPORTING_PLACE, null);
    }

    public static void setReportingplace(String reportingplace) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_REPORTING_PLACE, reportingplace);
        editor.commit();
    }

    public static String getReportingtime() {
        return mApplicationSharedPref.getString(KEY_REPORTING_TIME, null);
    }

    public static void setReportingtime(String reportingtime) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_REPORTING_TIME, reportingtime);
        editor.commit();
    }

    public static String getApprovedRadius() {
        return mApplicationSharedPref.getString(KEY_TRIP_EMP_RADIUS, null);
    }

    public static void setApprovedRadius(String ApprovedRadius) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_TRIP_EMP_RADIUS, ApprovedRadius);
        editor.commit();
    }

    public static String getApprovedArriveRadius() {
        return mApplicationSharedPref.getString(KEY_TRIP_EMP_ARRIVERADIUS, null);
    }

    public static void setApprovedArriveRadius(String ApprovedArriveRadius) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_TRIP_EMP_ARRIVERADIUS, ApprovedArriveRadius);
        editor.commit();
    }


    /********* Trip Date Details *************/

    public static String getTripdate() {
        return mApplicationSharedPref.getString(KEY_TRIP_DATE, null);
    }

    public static void setTripdate(String tripdate) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_TRIP_DATE, tripdate);
        editor.commit();
    }

    /********* Clear App *************/

    public static void clearShare() {
        // Removes every key in this file at once, including the push token, login values, page
        // value and location track. After this, every getter falls back to its default.
        mApplicationSharedPref.edit().clear().commit();
    }

    /********* Driver Last location ***********/

    public static Location getLastLocatoinValues() {

        double latitude = 0.0;
        double longtitude = 0.0;

        // The empty default makes split return a single empty part, which the check below treats
        // as no stored point.
        String str_location = mApplicationSharedPref.getString(KEY_LAST_LOCATION_DETAILS, "");
        // The stored text is "latitude : longitude", so "12.97 : 77.59" splits into "12.97 " and "
        // 77.59"; Double.valueOf ignores the surrounding spaces and yields 12.97 and 77.59.
        String[] locationValues = str_location.split(":");

        if (locationValues != null && !locationValues[0].equals("")) {
            latitude = Double.valueOf(locationValues[0]);
            longtitude = Double.valueOf(locationValues[1]);
        }

        Location location = null;
        // A stored point is used only if it split into exactly two parts and its latitude is above
        // zero. Otherwise the AGPS location from LocationActivity is returned, null before its
        // first fix.
        if (locationValues.length == 2 && latitude > 0) {
            // Rebuilt from the saved text with only latitude and longitude set; time, accuracy and
            // the other fields keep their defaults.
            location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(longtitude);
        } else {
            location = LocationActivity.getInstance().getAgpsLocation();
            if (location != null) {
                location.setLatitude(location.getLatitude());
                location.setLongitude(location.getLongitude());
            }
        }

        return location;

    }

    /**
     * Only points with both coordinates above zero pass, so a point south of the equator, west of
     * the prime meridian, or exactly on either line counts as invalid. This is the same rule as
     * ValidateUtils.locationValidation.
     */
    public static boolean isValidLocation(Location location) {
        return (location != null && location.getLatitude() > 0 && location.getLongitude() > 0);
    }


    public static String getLastUserLocation() {
        // Unlike getLastLocatoinValues, the fallback here is the text "0.0:0.0" rather than an
        // empty string.
        return mApplicationSharedPref.getString(KEY_LAST_LOCATION_DETAILS, "0.0:0.0");
    }


    public static void setLastLocationValues(Location location) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        // location must not be null. The value is written with spaces around the colon, for
        // example "12.97 : 77.59", which is the form getLastLocatoinValues splits.
        editor.putString(KEY_LAST_LOCATION_DETAILS, (location.getLatitude() + " : " + location.getLongitude()));
        editor.commit();
    }


    /********* Driver location ***********/

    public static void setLocationValues(LatLng location) {

        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        // Appends the new point to the stored track: with nothing stored, (1.5, 2.5) gives "1.5 :
        // 2.5", and a later (1.6, 2.6) gives "1.5 : 2.5 , 1.6 : 2.6". The string grows on each
        // call until removeLocationValue or clearShare removes it.
        editor.putString(KEY_LOCATION_DETAILS, !TextUtils.isEmpty(getLocationValues()) ? getLocationValues() + " , " + location.latitude + " : " + location.longitude : location.latitude + " : " + location.longitude);
        editor.commit();
    }


    public static String getLocationValues() {
        // Returns an empty string, not null, when no track is stored; setLocationValues tests for
        // exactly this with TextUtils.isEmpty.
        return mApplicationSharedPref.getString(KEY_LOCATION_DETAILS, "");
    }


    /********* Driver Last Distance ***********/

    public static double getLastLocationDistance() {
        // The "0" default gives 0.0 when no distance is saved; stored text comes from
        // String.valueOf, so 3.25 is saved as "3.25" and parsed back to 3.25.
        return Double.parseDouble(mApplicationSharedPref.getString(KEY_LAST_DISTANCE, "0"));
    }

    public static void setLastLocationDistance(double distanceValue) {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        editor.putString(KEY_LAST_DISTANCE, String.valueOf(distanceValue));
        editor.commit();
    }

    /*********remove********/

    public static void removeLocationValue() {
        SharedPreferences.Editor editor = mApplicationSharedPref.edit();
        // Resets only the distance and the track; the last location point stays stored.
        editor.remove(KEY_LAST_DISTANCE);
        editor.remove(KEY_LOCATION_DETAILS);
        editor.commit();
    }

}
