// Part of the Play services stand-in: a latitude and longitude rectangle of the maps model.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * A box whose west edge is east of its east edge crosses the 180th meridian.
     */
    public boolean contains(LatLng point) {
        boolean inLatitude = point.latitude >= southwest.latitude
                && point.latitude <= northeast.latitude;
        boolean inLongitude = southwest.longitude <= northeast.longitude
                ? point.longitude >= southwest.longitude && point.longitude <= northeast.longitude
                : point.longitude >= southwest.longitude || point.longitude <= northeast.longitude;
        return inLatitude && inLongitude;
    }
}
