// Part of the Play services stand-in: the places found by a Places details lookup.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

public final class PlaceBuffer implements Result {

    private final Status mStatus;
    private final List<Place> mPlaces;

    PlaceBuffer(Status status, List<Place> places) {
        mStatus = status;
        mPlaces = places;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    public int getCount() {
        return mPlaces.size();
    }

    public Place get(int position) {
        return mPlaces.get(position);
    }

    /**
     * Nothing to free: the places are plain objects.
     */
    public void release() {
    }
}
