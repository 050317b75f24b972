/*
 * Sends a trip status change, with a reject reason and the driver's position, to the trip-status
 * endpoint as URL query parameters. getVolleyRequest builds the request only when a network is
 * available and otherwise delivers a NO_NETWORK_CONNECTION response itself. Successful and failed
 * replies both end in deliverResponse. Route, status and reason come from the TripstatusParam,
 * while the organisation codes and cab number come from PrefUtils.
 */
package ntl.rac.driverapp.transaction.trip;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.params.TripstatusParam;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.trips.TripstatusResponse;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.PrefUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class Todaytripstatustransaction extends AbstractTransaction<TripstatusParam,TripstatusResponse> {
    @Override
    public Request<TripstatusResponse> getVolleyRequest() {
        GsonRequest<TripstatusResponse> mTodaytripstatus = null;
        if(ConnectionUtils.isNetworkAvailable(getContext())){
            mTodaytripstatus = new GsonRequest<TripstatusResponse>(getTripstatusUrl(),
                    TripstatusResponse.class, null,this,this);
        }else{
            deliverResponse(new TripstatusResponse(TransactionResult.NO_NETWORK_CONNECTION));
        }
        // Null when offline, after the no-network response has already been delivered.
        return mTodaytripstatus;
    }

    @Override
    public void onResponse(TripstatusResponse response) {
        // Before the reply is passed on, its message is written into its own TransactionResult so
        // that the result carries the server text.
        TransactionResult errMsg = response.getFetcherResult();
        errMsg.setMessage(response.getMessage());
        deliverResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Volley's error message is attached to FAIL, which is then wrapped in a new response.
        TransactionResult errMsg = TransactionResult.FAIL;
        errMsg.setMessage(error.getMessage());
        deliverResponse(new TripstatusResponse(errMsg));
    }

    private static final String TRIPSTATUS_URI ="https://www.tripservice.example/RACAPP1/rac_trip_Status.php?";
    private String getTripstatusUrl() {
        TripstatusParam mtripstatus = getParams();
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("route_id",mtripstatus.getRouteid()));
        params.add(new BasicNameValuePair("trip_status",mtripstatus.getTripstatus()));
        params.add(new BasicNameValuePair("reject_reason",mtripstatus.getrejectreason()));
        params.add(new BasicNameValuePair("org_master_code",PrefUtils.getMastercode()));
        params.add(new BasicNameValuePair("org_branch_code",PrefUtils.getBranchcode()));
        params.add(new BasicNameValuePair("cab_no",PrefUtils.getVehicleno()));
        // Each coordinate falls back to 0.0, sent as "0.0", when the param or its driver location
        // is null; the longitude line repeats the same check.
        params.add(new BasicNameValuePair("latitude", String.valueOf(mtripstatus != null && mtripstatus.getDriverLocation() != null ? mtripstatus.getDriverLocation().getLatitude() : 0.0)));
        params.add(new BasicNameValuePair("longitude", String.valueOf(mtripstatus != null && mtripstatus.getDriverLocation() != null ? mtripstatus.getDriverLocation().getLongitude() : 0.0)));
        // Parameters are form-encoded in UTF-8 in list order and appended after the ? in
        // TRIPSTATUS_URI.
        final StringBuilder builder = new StringBuilder()
                .append(TRIPSTATUS_URI)
                .append(URLEncodedUtils.format(params, "utf-8"));
        return builder.toString();
    }
}
