/*
 * Picks one location implementation the first time it is asked and hands back that same one
 * afterwards. initManager sets the shared interface only while it is null, so later type ids are
 * ignored. An unknown id leaves it null and the next call may choose again. getInstance returns
 * null until initManager has set it.
 */
package ntl.rac.driverapp.utils;

import android.location.Location;

public class LocationManagerFactory {

    public static final int LOCATION_MANAGER = 1;
    public static final int FUSED_LOCATION_MANAGER = 2;

    private static ILocationInterface mLocationInterface;

    private LocationManagerFactory() {

    }

    public static ILocationInterface initManager(int pManagerTypeId) {
        if (mLocationInterface == null) {
            switch (pManagerTypeId) {
                case LOCATION_MANAGER:
                    mLocationInterface = LocationManagerUtils.getInstance();
                    break;

                case FUSED_LOCATION_MANAGER:
                    mLocationInterface = FusedLocationServiceUtils.getInstance();
                    break;
            }
        }
        return mLocationInterface;
    }

    public static ILocationInterface getInstance() {
        return mLocationInterface;
    }


    /**
     * Event carrying a location; LocationManagerUtils posts one on SBus for each non-null fix.
     */
    public static class AppLocationListener{
        public  Location mCurrentLocation;

        public AppLocationListener(Location pCurrentLocation){
            mCurrentLocation = pCurrentLocation;
        }
    }

}
