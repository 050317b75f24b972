/*
 * Small helpers that show a short toast and give the current date or time as text.
 */
package ntl.rac.driverapp.utils;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UIUtils {

    public static void displayToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * @return today's date as dd-MM-yyyy
     */
    public static String getPresentDate() {
        // A new formatter is made on each call and uses the device's default time zone and locale.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    /**
     * @return the time now as HH:mm:ss
     */
    public static String getPresentTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

}
