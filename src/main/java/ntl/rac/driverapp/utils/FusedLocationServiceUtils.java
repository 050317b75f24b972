/*
 * A single shared location source built on the Google Play services fused provider. connect()
 * reconnects the client, and onConnected then requests high-accuracy updates every 15 seconds.
 * Each non-null fix is cached and posted on SBus as a LocationManagerFactory.AppLocationListener
 * event. The getters return the cached fix, which stays null until the first update arrives.
 */
package ntl.rac.driverapp.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import ntl.rac.driverapp.RacApplication;

public class FusedLocationServiceUtils implements ILocationInterface,
		LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Created when the class loads, so RacApplication's instance must already exist by then.
	 */
	private static FusedLocationServiceUtils mSingletonInstance = new FusedLocationServiceUtils(
			RacApplication.getInstance());
	private GoogleApiClient googleApiClient;
	private LocationRequest locationRequest;
	private Location location;
	private FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
	/**
	 * 15,000 ms, which is 15 seconds.
	 */
	private static final long INTERVAL = 1000 * 15;
	private LocationManager mLocationManager;

	FusedLocationServiceUtils(Context context) {
		mLocationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		locationRequest = LocationRequest.create();
		locationRequest.setInterval(INTERVAL);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		googleApiClient = new GoogleApiClient.Builder(context)
																.addApi(LocationServices.API)
																.addConnectionCallbacks(this)
																.addOnConnectionFailedListener(this)
																.build();
	}

	public static ILocationInterface getInstance() {
		return mSingletonInstance;
	}

	@Override
	public void connect() {
		if(googleApiClient != null){
			// reconnect drops a live connection and opens a new one, and each onConnected
			// registers for updates again.
			googleApiClient.reconnect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		fusedLocationProviderApi.requestLocationUpdates(googleApiClient,
				locationRequest, this);

	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			this.location = location;
			notifyAllLocationListener(location);
		}

	}

	@Override
	public void onConnectionSuspended(int i) {
		Log.i(AppConstants.BASE_TAG, "Connection suspended");
		// A suspended connection is reconnected straight away.
		connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// A failed connection is only logged, with no retry, so no updates arrive until connect()
		// is called again.
		Log.i(AppConstants.BASE_TAG, "Connection failed");
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public LatLng getLatLngLocation() {
		// Returns null when no fix has arrived yet.
		return location == null ? null : new LatLng(location.getLatitude(),
				location.getLongitude());
	}


	@Override
	public boolean hasProviderEnabled() {
		// True if either the GPS or the network provider is turned on in system settings.
		return hasGPSProvider() || hasNetworkProvider();
	}

	private boolean hasGPSProvider() {
		return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private boolean hasNetworkProvider() {
		return mLocationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	private void notifyAllLocationListener(Location location) {

		SBus.INST.post(new LocationManagerFactory.AppLocationListener(location));
	}

}
