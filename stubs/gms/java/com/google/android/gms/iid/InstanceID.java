// Part of the Play services stand-in: push registration, one random token per install kept in preferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public final class InstanceID {

    private static final String PREFS_NAME = "gms_instance_id";
    private static final String KEY_TOKEN = "token";

    private final Context mContext;

    private InstanceID(Context context) {
        mContext = context.getApplicationContext();
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * The first call makes the token; later calls return the same one.
     */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        synchronized (InstanceID.class) {
            SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }
}
