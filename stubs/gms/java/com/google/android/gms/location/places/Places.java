// Part of the Play services stand-in: the Places API, searching the place list places.txt.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {

    public static final Api GEO_DATA_API = new Api();

    public static final GeoDataApi GeoDataApi = new PlaceList();

    private Places() {
    }
}
