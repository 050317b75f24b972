/*
 * Holds either a user Location for a position update or a distance, optionally with a second
 * Location. The distance constructors also store the value through PrefUtils.
 */
package ntl.rac.driverapp.transaction.params;

import android.location.Location;

import ntl.rac.driverapp.utils.PrefUtils;

/**
 * This class represents location update request parameters
 */
public class LocationUpdaterParams implements IParams {

    private Location mUserLocation, cLocation;

    /**
     * Static, so shared by all instances: each distance constructor overwrites it, and
     * getDistanceKm returns the latest value, 0.0 before any is set.
     */
    private static double distanceKm;

    public LocationUpdaterParams(Location location) {
        this.mUserLocation = location;
    }

    public LocationUpdaterParams(double distance, Location clocation) {
        distanceKm = distance;
        this.cLocation = clocation;
        PrefUtils.setGpsDriverkm(distanceKm);
    }

    public LocationUpdaterParams(double distance) {

        distanceKm = distance;
        PrefUtils.setGpsDriverkm(distanceKm);
    }

    public static double getDistanceKm() {
        return distanceKm;
    }

    public Location getGpsLocation() {
        return cLocation;
    }

    public Location getUserLocation() {
        return mUserLocation;
    }

    public void setUserLocation(Location mUserLocation) {
        this.mUserLocation = mUserLocation;
    }

}
