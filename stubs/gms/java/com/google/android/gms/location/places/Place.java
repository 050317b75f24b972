// Part of the Play services stand-in: the details of a place of the Places API.
package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    String getId();

    CharSequence getName();

    CharSequence getAddress();

    CharSequence getPhoneNumber();

    Uri getWebsiteUri();

    LatLng getLatLng();
}
