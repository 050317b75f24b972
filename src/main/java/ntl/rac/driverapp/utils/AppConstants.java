/*
 * Shared app constants: the log tag, the logout reason labels shown by AlertUtils, timing values
 * in milliseconds, screen and tab indices, and activity result codes.
 */
package ntl.rac.driverapp.utils;

public class AppConstants {

	public static final String BASE_TAG = "RAC Application";
	/**
	 * Order matters, because the logout listener receives an index into this array, e.g. 1 means
	 * "LEAVE".
	 */
	public static final String[] LOGOUT_REASON = new String[]{"BREAK DOWN","LEAVE","NOT WELL","TIME DELAY","TRIP COMPLETE"};
	public static final int BATTERY_ALERT = 20;

	/**
	 * Holds the same text as the multipart field name sent on trip close.
	 */
	public static final String DRIVER_CLOSE_KM = "mobile_close_km";
	public static final String EXTRA_ARGUMENT_VALUE = "extra_argument_value";
	/**
	 * 1000 * 60 = 60000 ms, one minute; the GPS timing below is the same.
	 */
	public static final long HANDLER_TIMING_VALUE = 1000 * 60;
	public static final long GPS_HANDLER_TIMING_VALUE = 1000 * 60;
	public static final long DRIVER_STATUS_TRIP_STARTED = 1;

	/**
	 * 60000 ms, i.e. 60 seconds.
	 */
	public static final int SOCKET_TIMEOUT = 60000;

	public static final int TAB_SCREEN_MY_TRIPS = 0;
	public static final int TAB_SCREEN_TOMORROW_TRIPS = 1;
	public static final int TAB_SCREEN_MY_HISTORY = 2;

	/**
	 * These screen numbers are separate from the tab indices above, so SCREEN_HOME_PAGE and
	 * TAB_SCREEN_MY_HISTORY can both be 2.
	 */
	public static final int SCREEN_HOME_PAGE = 2;
	public static final int SCREEN_EMPLOYEE_PAGE = 3;
	public static final int SCREEN_TRIP_CLOSE_PAGE = 4;
	public static final int SCREEN_CONTINUE_BOOKING_PAGE = 5;
	
	// Activity Result Codes
	public static final int RETURN_CODE_EXCEUTE = 1001;
	public static final int RETURN_CONTINUE_BOOKING= 1002;
	public static final String IMAGE_FORMAT = ".png";
	public static final String PlayStoreLink = "https://play.google.com/store/apps/details?id=ntl.rac.driverapp";
}
