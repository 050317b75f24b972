package ntl.rac.driverapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class ExternalAppUtils {

    /**
     * Gets a push token on a background thread and stores it with
     * {@link PrefUtils#setGcmToken(String)}; the next login sends it.
     */
    public static void startGcmServiceForLollipop(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = InstanceID.getInstance(context).getToken(context.getPackageName(),
                            GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                    PrefUtils.setGcmToken(token);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Opens turn-by-turn navigation to the given point.
     */
    public static void setNavigationMethod(Activity activity, double latitude, double longitude) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("google.navigation:q=" + latitude + "," + longitude));
        activity.startActivity(intent);
    }

}
