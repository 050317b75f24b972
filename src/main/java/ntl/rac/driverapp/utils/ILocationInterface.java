/*
 * Contract for the location source: start connecting, read the last fix, and check whether
 * providers are enabled.
 */
package ntl.rac.driverapp.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public interface ILocationInterface {

	public void connect();

	public Location getLocation();
	
	public LatLng getLatLngLocation();

	public boolean hasProviderEnabled();


}
