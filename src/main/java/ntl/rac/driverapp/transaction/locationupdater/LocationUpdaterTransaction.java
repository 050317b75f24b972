/*
 * Sends the driver's coordinates and cab number to the cab-refresh endpoint and delivers the
 * server's LocationUpdaterResponse. onPreExecute asks AbstractTransaction for its
 * EXECUTE_IN_VOLLEY_THREAD mode. getVolleyRequest builds the GsonRequest only when the network is
 * up, and this object receives both the result and any Volley error.
 */
package ntl.rac.driverapp.transaction.locationupdater;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.params.LocationUpdaterParams;
import ntl.rac.driverapp.transaction.response.LocationUpdaterResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.PrefUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class LocationUpdaterTransaction extends AbstractTransaction<LocationUpdaterParams, LocationUpdaterResponse> {

    @Override
    public int onPreExecute() {
        return EXECUTE_IN_VOLLEY_THREAD;
    }


    @Override
    public Request<LocationUpdaterResponse> getVolleyRequest() {
        GsonRequest<LocationUpdaterResponse> gsonRequest = null;
        // Without a connection, NO_NETWORK_CONNECTION is delivered immediately and the method
        // returns null.
        if (ConnectionUtils.isNetworkAvailable(getContext())) {
            gsonRequest = new GsonRequest<LocationUpdaterResponse>(getLocationUpdaterUrl(), LocationUpdaterResponse.class, null,
                    this, this);
        } else {
            deliverResponse(new LocationUpdaterResponse(TransactionResult.NO_NETWORK_CONNECTION));
        }
        return gsonRequest;
    }

    @Override
    public void onResponse(LocationUpdaterResponse response) {
        deliverResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        TransactionResult result = TransactionResult.FAIL;
        // The Volley error's message is carried inside the FAIL result.
        result.setMessage(error.getMessage());
        deliverResponse(new LocationUpdaterResponse(result));
    }

    private String getLocationUpdaterUrl() {
        LocationUpdaterParams locationUpdaterParams = getParams();
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        // Coordinates come from getUserLocation, which only the Location constructor or
        // setUserLocation of LocationUpdaterParams fills; the distance constructors leave it
        // unset.
        params.add(new BasicNameValuePair("latitude", String.valueOf(locationUpdaterParams.getUserLocation().getLatitude())));
        params.add(new BasicNameValuePair("longitude", String.valueOf(locationUpdaterParams.getUserLocation().getLongitude())));
        params.add(new BasicNameValuePair("cab_no", PrefUtils.getVehicleno()));
        String url = "https://backend.example/RACAPP1/rac_cab_refresh.php?" + URLEncodedUtils.format(params, "utf-8");
        // The full URL, including coordinates and cab number, is written at error level under
        // BASE_TAG.
        Log.e(AppConstants.BASE_TAG, url);
        return url;
    }
}
