package ntl.rac.driverapp.utils;

import android.content.pm.PackageManager;

import ntl.rac.driverapp.RacApplication;

public class PackageUtils {

    /**
     * @return the versionCode of the app's manifest, or 0 when the package is not found
     */
    public static int getApplicationVersionCode() {
        try {
            RacApplication application = RacApplication.getInstance();
            return application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

}
