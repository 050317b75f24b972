// Part of the Play services stand-in: one suggestion of a Places autocomplete search.
package com.google.android.gms.location.places;

public interface AutocompletePrediction {

    String getPlaceId();

    CharSequence getDescription();
}
