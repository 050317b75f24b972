// Part of the Play services stand-in: the client through which the Play services APIs are called.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Connecting always succeeds: the connection callbacks are posted on the main thread, so they
 * arrive after the caller's current work. Connection failed listeners are accepted but never
 * called.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context mContext;
    private final List<ConnectionCallbacks> mCallbacks;
    private boolean mConnected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        mContext = context;
        mCallbacks = callbacks;
    }

    public Context getContext() {
        return mContext;
    }

    public void connect() {
        if (mConnected) {
            return;
        }
        // Marks the client connected at once, unlike Play services, where isConnected stays false
        // until onConnected is called.
        mConnected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionCallbacks callbacks : mCallbacks) {
                    if (mConnected) {
                        callbacks.onConnected(null);
                    }
                }
            }
        });
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public static final class Builder {

        private final Context mContext;
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
        private boolean mAutoConnect;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        /**
         * The API is ignored here, while Play services records it for the client.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /**
         * The built client connects at once.
         */
        public Builder enableAutoManage(FragmentActivity activity, int clientId,
                                        OnConnectionFailedListener listener) {
            // The activity, client id and listener are ignored, unlike Play services, which
            // connects and disconnects the client with the activity's start and stop.
            mAutoConnect = true;
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(mContext, new ArrayList<>(mCallbacks));
            if (mAutoConnect) {
                client.connect();
            }
            return client;
        }
    }
}
