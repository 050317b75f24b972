// Part of the Play services stand-in: the suggestions of a Places autocomplete search.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Iterator;
import java.util.List;

public final class AutocompletePredictionBuffer implements Result, Iterable<AutocompletePrediction> {

    private final Status mStatus;
    private final List<AutocompletePrediction> mPredictions;

    AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        mStatus = status;
        mPredictions = predictions;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    public int getCount() {
        return mPredictions.size();
    }

    public AutocompletePrediction get(int position) {
        return mPredictions.get(position);
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return mPredictions.iterator();
    }

    /**
     * Nothing to free: the suggestions are plain objects.
     */
    public void release() {
    }
}
