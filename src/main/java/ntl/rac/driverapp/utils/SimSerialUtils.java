package ntl.rac.driverapp.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import ntl.rac.driverapp.RacApplication;

public class SimSerialUtils {

    /**
     * This method will retrieve SIM ID from the device
     *
     * @return SIM serial number, or null if it could not be read
     */

    public static String getSimSerialNumber() {

        String str_simSerialNumber = null;

        try {

            TelephonyManager info = (TelephonyManager) RacApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            str_simSerialNumber = info.getSimSerialNumber();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return str_simSerialNumber;
    }

}
