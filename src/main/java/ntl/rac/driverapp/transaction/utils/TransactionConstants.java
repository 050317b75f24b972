/*
 * Holds the server endpoint strings used by the transactions. Almost every endpoint is BASE_URL
 * plus a script name, so changing BASE_URL moves all of them together. A trailing '?' on most of
 * them lets callers append query parameters directly.
 */
package ntl.rac.driverapp.transaction.utils;

public class TransactionConstants {
	
	public static final String BASE_URL = "https://www.fleetportal.example/RACAPP1/";
	/**
	 * Just another name for BASE_URL, so it changes whenever BASE_URL does.
	 */
	public static final String PRODUCTION_URL = BASE_URL;
	/**
	 * LOCATION_URL and the two testing roots are separate roots, and none of the endpoints below
	 * is built from them.
	 */
	public static final String LOCATION_URL = "https://www.fleetportal.example/RACAPP/";
	public static final String LOCAL_TESTING_URL = "http://192.168.1.7/RACAPP/";
	public static final String PUBLIC_TESTING_URL = "http://203.0.113.7/RACAPP/";
	/**
	 * Has no trailing '?', unlike most endpoints here, so callers must supply it if they add query
	 * parameters.
	 */
	public static final String REPORTING_LOCATION_URL = BASE_URL + "rac_reporting_location.php";
	
	public static final String NEW_LOGIN_URL = BASE_URL + "login_logout1.php?";
    public static final String OWN_VEHICLE_LOGIN_URL = BASE_URL + "ownvehicle_login.php?";
	public static final String LOGIN_URL = BASE_URL + "driver_login_logout.php?";
    public static final String CAB_TYPE_URL = BASE_URL + "rac_cab_type.php?";
	public static final String TODAYTRIPURL = BASE_URL + "rac_trip_assigning.php?";
	public static final String EMPLOYEEDETAILSURL = BASE_URL + "rac_trip_execution_new.php?";
	/**
	 * EMPLOYEEARRAIVEDURL and EMPLOYEEDIFFLOCURL below point at the same script, so the server
	 * cannot tell the two apart by path.
	 */
	public static final String EMPLOYEEARRAIVEDURL = BASE_URL + "rac_trip_arrived.php?";
	public static final String EMPLOYEENOSHOWURL = BASE_URL + "rac_trip_noshow.php?";
	public static final String DRIVERTRIPCLOSEURL = BASE_URL + "rac_trip_close_new.php?";
	public static final String DRIVERINTIMEURL = BASE_URL + "driver_trip_intime.php?";
	public static final String DRIVERHISTORYURL = BASE_URL + "driver_trip_history.php?";
	public static final String TOMORROWURL = BASE_URL + "driver_trip_tomorrow.php?";
	public static final String EMPLOYEEOTPURL = BASE_URL + "employee_verification.php?";
	public static final String EMPLOYEEDIFFLOCURL = BASE_URL + "rac_trip_arrived.php?";
	public static final String NEW_EMPLOYEEARRAIVEDURL = BASE_URL + "rac_trip_arrived_with_kilometer.php?";
	/**
	 * Has no trailing '?', like the offline update URL further down.
	 */
	public static final String TRIP_TYPE_URL = BASE_URL + "rac_trip_type.php";
	
	/**
	 * The service and non-service location updates go to different scripts.
	 */
	public static final String DRIVER_LOCATION_SERVICE_UPDATE_URL = BASE_URL + "rac_cab_refresh1.php?";
	public static final String DRIVER_LOCATION_UPDATE_URL = BASE_URL + "rac_cab_refresh.php?";
	public static final String DRIVER_LOCATION_SERVICE_OFFLINE_UPDATE_URL = BASE_URL + "rac_cab_offline_data1.php";
	public static final String BREAKDOWNURL = BASE_URL + "rac_cab_emergency.php?";
	public static final String TRIPSTATUSURL = BASE_URL + "rac_trip_Status.php?";
	
	public static final String CONTINUE_BOOKING_URL = BASE_URL + "rac_continue_booking.php?";
	public static final String EMP_MSG_ALERT_URL = BASE_URL + "employee_sms.php?"; 
	
}
