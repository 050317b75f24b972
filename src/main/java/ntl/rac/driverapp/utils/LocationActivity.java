/*
 * Collects fused location fixes from Google Play services into one shared instance and hands out
 * the latest fix and its time. connectLocationActivity checks that Play services is available,
 * drops any earlier client, builds a fresh request and client, and connects. onConnected then
 * registers the singleton for updates. Each onLocationChanged stores the fix and its formatted
 * time, and getAgpsLocation and getAgpsTime return them.
 */
package ntl.rac.driverapp.utils;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationActivity implements LocationListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	public final static int REQUEST_CHECK_SETTINGS = 1000;
	/**
	 * Values are in milliseconds: updates are asked for every 10 s and accepted no faster than
	 * every 5 s.
	 */
	private static final long INTERVAL = 1000 * 10;
	private static final long FASTEST_INTERVAL = 1000 * 5;
	private static final long INTERVAL_TIME = 10000;
	private static final long FASTEST_TIME_INTERVAL = 5000;
	private static final float SMALLEST_DISPLACEMENT = 25;
	private static final String TAG = "LocationActivity";

	/**
	 * Created when the class loads; getInstance and the listener registered in
	 * startLocationUpdates both use it, so every activity that connects shares one client and one
	 * latest fix.
	 */
	private static final LocationActivity sSingletonInstance = new LocationActivity();
	private GoogleApiClient mGoogleApiClient;
	LocationRequest mLocationRequest;

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Represents a geographical location.
	 */
	Location mCurrentLocation;
	/**
	 * getAgpsTime returns this placeholder until the first fix arrives.
	 */
	String mLastUpdateTime = "0000-00-00 00:00:00";
	private Activity mRunningClass;
	private LocationRequest mLocationRequestHighAccuracy = new LocationRequest()
			.setInterval(INTERVAL).setSmallestDisplacement(SMALLEST_DISPLACEMENT)
			.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
			.setFastestInterval(FASTEST_INTERVAL);

	/**
	 * Rebuilt on each connect; onConnected reads mLocationRequest, so it must be set before the
	 * client connects.
	 */
	protected void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(INTERVAL);
		mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	}

	public static LocationActivity getInstance() {
		return sSingletonInstance;
	}

	private void buildGoogleApiClient(Activity pActivity) {
		mGoogleApiClient = new GoogleApiClient.Builder(pActivity)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
	}

	/**
	 * Each call disconnects the client of any earlier call, then builds and connects a new one.
	 */
	public void connectLocationActivity(Activity pActivity) {
		// Stored before the availability check, so it is set even when the activity is then
		// finished.
		mRunningClass = pActivity;
		// When Play services is unavailable, the error dialog is shown and the activity is
		// finished; no client is built and no updates start.
		if (!isGooglePlayServicesAvailable(pActivity)) {
			pActivity.finish();
			return;
		}
		// Releases the earlier client's connection before the field is overwritten by a new
		// client.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
		createLocationRequest();
		buildGoogleApiClient(pActivity);
		connectApiClient(pActivity);
	}

	private void connectApiClient(Activity pActivity) {
		if (mGoogleApiClient == null) {
			buildGoogleApiClient(pActivity);
		}
		mGoogleApiClient.connect();
	}

	private boolean isGooglePlayServicesAvailable(Activity activity) {
		boolean ret = true;
		int errorCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(activity);
		if (errorCode != ConnectionResult.SUCCESS) {
			ret = false;
			// The dialog is shown with request code 0.
			GooglePlayServicesUtil.getErrorDialog(errorCode, activity, 0)
					.show();
		}
		return ret;
	}

	/**
	 * Runs when a GoogleApiClient object successfully connects.
	 */
	@Override
	public void onConnected(Bundle bundle) {

		Log.d(TAG, "onConnected - isConnected ...............: "
				+ mGoogleApiClient.isConnected());

		// Updates are requested only once the client reports it is connected.
		startLocationUpdates();

	}

	protected void startLocationUpdates() {
		LocationServices.FusedLocationApi.requestLocationUpdates(
				mGoogleApiClient, mLocationRequest, this.getInstance() );
		Log.d(TAG, "Location update started ..............: ");
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	/**
	 * Called when the GoogleApiClient object fails to connect.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d(TAG,
				"Connection failed: " + connectionResult.toString());
	}

	@Override
	public void onLocationChanged(Location location) {

		Log.d(TAG,
				"Firing onLocationChanged..............................................");
		mCurrentLocation = location;

		// get time
		long gps_time = location.getTime();
		// Location time is epoch milliseconds, formatted in the default time zone; HH gives
		// 24-hour form, so 1:05:09 PM becomes 13:05:09.
		Date d = new Date(gps_time);
		String gps_datetime = sdf.format(d);

		mLastUpdateTime = gps_datetime;

	}

	/**
	 * Null until the first fix arrives after onConnected.
	 */
	public Location getAgpsLocation() {
		return mCurrentLocation;
	}

	private void updateUI() {
		Log.d(TAG,
				"UI update initiated .............");
		if (mCurrentLocation != null) {
			String lat = String.valueOf(mCurrentLocation.getLatitude());
			String lng = String.valueOf(mCurrentLocation.getLongitude());
		} else {
			Log.d(TAG,
					"location is null ...............");
		}
	}

	/**
	 * Time of the last fix as formatted in onLocationChanged, not the time it was received.
	 */
	public String getAgpsTime() {
		return mLastUpdateTime;
	}

}
