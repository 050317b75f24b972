// Part of the Play services stand-in: how often and how finely fused location updates are asked for.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long mInterval = 60 * 60 * 1000;
    private float mSmallestDisplacement;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    /** Android's LocationManager takes one interval, so the fastest one is not used. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** The providers used are the enabled ones whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        mSmallestDisplacement = meters;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public float getSmallestDisplacement() {
        return mSmallestDisplacement;
    }
}
