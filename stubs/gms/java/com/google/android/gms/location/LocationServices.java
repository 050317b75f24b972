// Part of the Play services stand-in: the location API, its fused provider backed by Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {

        /**
         * One platform listener per fused listener, so asking again replaces the earlier request.
         */
        private final Map<LocationListener, android.location.LocationListener> mForwarders =
                new HashMap<>();

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client,
                LocationRequest request, final LocationListener listener) {
            // The client is not checked for a connection, unlike Play services, which throws
            // IllegalStateException when the client is not connected.
            LocationManager manager = (LocationManager) client.getContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            android.location.LocationListener forwarder = mForwarders.get(listener);
            if (forwarder != null) {
                manager.removeUpdates(forwarder);
            } else {
                forwarder = new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }
                };
                mForwarders.put(listener, forwarder);
            }
            List<String> providers = new ArrayList<>();
            for (String provider : new String[]{LocationManager.GPS_PROVIDER,
                    LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    providers.add(provider);
                }
            }
            if (providers.isEmpty()) {
                // Nothing enabled yet: listen on whichever exist, to get fixes once enabled.
                for (String provider : manager.getAllProviders()) {
                    if (provider.equals(LocationManager.GPS_PROVIDER)
                            || provider.equals(LocationManager.NETWORK_PROVIDER)) {
                        providers.add(provider);
                    }
                }
            }
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, request.getInterval(),
                        request.getSmallestDisplacement(), forwarder, Looper.getMainLooper());
            }
            // The success status is fixed, and is returned even when no provider was asked for
            // updates.
            return new PendingResult<Status>(new Status(0)) {
            };
        }
    };

    private LocationServices() {
    }
}
