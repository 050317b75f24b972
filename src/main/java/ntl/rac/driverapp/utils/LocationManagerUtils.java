package ntl.rac.driverapp.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import ntl.rac.driverapp.RacApplication;

/**
 * A class that acts as a helper class to get the
 * location of the application.
 */
public class LocationManagerUtils implements LocationListener, ILocationInterface {

    /* Time Interval to get the current location */
    private static final long MIN_TIME_BW_UPDATES = 0;
    /* The minimum distance for change Updates in meters */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;
    /* Singleton instance of the LocationManagerUtils class */
    private static LocationManagerUtils mLocationManagerUtils = new LocationManagerUtils();
    /* The LocationManager instance */
    private LocationManager mLocationManager;
    /* The current location Fetched */
    private Location mCurrentLocation;

    /**
     * The default private constructor.
     */
    private LocationManagerUtils() {
        // The singleton is built when the class loads, so RacApplication.getInstance() must
        // already return a context by then. The application context is used so no Activity is
        // held.
        Context mContext = RacApplication.getInstance();
        this.mLocationManager = (LocationManager) mContext.getApplicationContext().
                getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns the singleton instance of the LocationManagerUtils class.
     *
     * @return LocationManagerUtils instance.
     */
    public static ILocationInterface getInstance() {
        return mLocationManagerUtils;
    }

    /**
     * Requests location updates from the best enabled provider.
     */
    @Override
    public void connect() {
        Criteria criteria = new Criteria();
        // Only enabled providers are considered, because the second argument to getBestProvider is
        // true.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);

        String provider = mLocationManager.getBestProvider(criteria, true);
        // Zero time and zero distance ask for every update the provider sends. With every
        // provider disabled there is none to ask.
        if (provider != null) {
            mLocationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
                    MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
        }
    }

    /**
     * Called when the location is changed.
     *
     * @param location of the user.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are dropped, so the cache and the subscribers never receive null.
        if (location != null) {
            mCurrentLocation = location;
            notifyAllLocationListener(mCurrentLocation);
        }
    }

    /**
     * Calls when the status of the Provider is called.
     *
     * @param provider of the LocationManager.
     * @param status   of the LocationManager Provider.
     * @param extras   of the LocationManager Provider.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Calls when the Provider is enabled.
     *
     * @param provider of the LocationManager.
     */
    @Override
    public void onProviderEnabled(String provider) {
        //Not Needed
    }

    /**
     * Calls when the Provider is disabled.
     *
     * @param provider of the LocationManager.
     */
    @Override
    public void onProviderDisabled(String provider) {
        //Not Needed
    }

    /**
     * Subscribers on SBus get the fix wrapped in an AppLocationListener event.
     */
    private void notifyAllLocationListener(Location location) {
        SBus.INST.post(new LocationManagerFactory.AppLocationListener(location));
    }

    /**
     * Returns the current location of the user.
     *
     * @return the current location.
     */
    @Override
    public Location getLocation() {
        // A cached fix is reused. Providers are queried only when there is none.
        mCurrentLocation = checkLocatoinValues();
        return mCurrentLocation;
    }

    /**
     * Returns whether the GPS or the network provider is enabled.
     *
     * @return true if at least one of them is enabled.
     */
    @Override
    public boolean hasProviderEnabled() {
        // True if either GPS or network is enabled. The passive provider is not checked.
        return (hasGPSProvider() || hasNetworkProvider());
    }

    /**
     * Returns whether the GPS provider is enabled.
     *
     * @return true if the GPS provider is enabled.
     */
    private boolean hasGPSProvider() {
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Returns whether the network provider is enabled.
     *
     * @return true if the network provider is enabled.
     */
    private boolean hasNetworkProvider() {
        return mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Returns the current location of the user in Latitude and Longitude format.
     *
     * @return LatLng of the current location.
     */
    @Override
    public LatLng getLatLngLocation() {
        // Uses the same cached-or-lookup path as getLocation.
        mCurrentLocation = checkLocatoinValues();
        return mCurrentLocation == null ? null : new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
    }

    /**
     * Tries providers in a fixed order: GPS, then passive, then network. For each one it registers
     * for updates and then reads that provider's last known location. The first non-null result is
     * cached and returned. Returns null when all three have none. The registrations stay active,
     * so a later onLocationChanged can fill the cache.
     */
    private Location checkLocatoinValues() {
        if (this.mCurrentLocation == null) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES,
                    MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

            mCurrentLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (mCurrentLocation != null) {
                return mCurrentLocation;
            } else {
                mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                mCurrentLocation = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                if (mCurrentLocation != null) {
                    return mCurrentLocation;
                } else {
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    mCurrentLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (mCurrentLocation != null) {
                        return mCurrentLocation;
                    } else {
                        return null;
                    }
                }
            }
        } else {
            return mCurrentLocation;
        }
    }
}
