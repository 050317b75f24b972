// Part of the Play services stand-in: receives fixes from the fused location provider.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
