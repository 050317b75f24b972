/*
 * Device helpers built on the application instance: the telephony device ID, the straight-line
 * distance between two coordinates, and a tablet check based on screen size.
 */
package ntl.rac.driverapp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.telephony.TelephonyManager;

import ntl.rac.driverapp.RacApplication;

public class DeviceUtils {

	/**
	 * Returns null if the call throws, for example a SecurityException when phone-state permission
	 * is missing. The exception is only printed.
	 */
	public static String getDeviceid() {
		String str_Deviceid = null;
		try {
			TelephonyManager info = (TelephonyManager) RacApplication.getInstance()
					.getSystemService(Context.TELEPHONY_SERVICE);
			str_Deviceid = info.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_Deviceid;

	}

	/**
	 * distanceTo returns metres as a float, so dividing by 1000 gives kilometres; for example,
	 * 1500 m returns 1.5.
	 */
	public static double CalculationByDistance(double emplatitude,
			double emplongitude, double currentlatitude, double currentlongitude) {
		Location locationA = new Location("point A");

		locationA.setLatitude(emplatitude);
		locationA.setLongitude(emplongitude);

		Location locationB = new Location("point B");

		locationB.setLatitude(currentlatitude);
		locationB.setLongitude(currentlongitude);

		return (locationA.distanceTo(locationB) / 1000);
	}

	/*  mobile and tablet identification */
	public static boolean isTablet() {
		// The masked size is 1 small, 2 normal, 3 large or 4 xlarge, so both large and xlarge
		// count as tablets.
		return (RacApplication.getInstance().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= 3; //3 = Configuration.SCREENLAYOUT_SIZE_LARGE
	}

}
