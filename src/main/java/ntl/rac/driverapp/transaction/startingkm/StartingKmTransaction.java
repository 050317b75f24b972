/*
 * Reports the cab's arrival and its starting kilometre reading by sending a URL whose query is
 * built from stored preferences, the current location and the caller's parameters.
 * getVolleyRequest either builds a GsonRequest or delivers a NO_NETWORK_CONNECTION response at
 * once. Volley then calls back onResponse or onErrorResponse, and both end in deliverResponse.
 * onPreExecute asks for execution on the Volley thread.
 */
package ntl.rac.driverapp.transaction.startingkm;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.params.StartingKmParams;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.startingkm.StartingKmResponse;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.LocationManagerFactory;
import ntl.rac.driverapp.utils.PrefUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class StartingKmTransaction extends AbstractTransaction<StartingKmParams,StartingKmResponse>{

    @Override
    public int onPreExecute() {
        return EXECUTE_IN_VOLLEY_THREAD;
    }

    @Override
    public Request<StartingKmResponse> getVolleyRequest() {
        // Returns null when offline; the no-network result has already been delivered in that
        // case, so callers get no request to queue.
        GsonRequest<StartingKmResponse> mRequest = null;
        if(ConnectionUtils.isNetworkAvailable(getContext())) {
            // The transaction is passed twice so that its own onResponse and onErrorResponse
            // receive the outcome.
            mRequest = new GsonRequest<StartingKmResponse>(getStartingKmURL(),
                    StartingKmResponse.class, null,this,this);

        }
        else {

            deliverResponse(new StartingKmResponse(TransactionResult.NO_NETWORK_CONNECTION));
        }

        return mRequest;
    }

    @Override
    public void onResponse(StartingKmResponse response) {
        deliverResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The Volley error's message is set on the FAIL result before that result is wrapped in a
        // fresh response.
        TransactionResult errMsg = TransactionResult.FAIL;
        errMsg.setMessage(error.getMessage());
        deliverResponse(new StartingKmResponse(errMsg));

    }

    private static final String START_KM_URL="https://www.tripservice.example/RACAPP1/rac_trip_arrived_with_kilometer.php?";
    private String getStartingKmURL(){

        // Both coordinates start at 0.0, so a missing location is sent as "0.0". If the latitude
        // read succeeds and the longitude read throws, the real latitude is sent with a longitude
        // of 0.0.
        double mEmp_arraivedlatitiude = 0D;
        double mEmp_arraivedlongitude = 0D;

        // Any exception from the location lookup, including one from a null location, is caught
        // and printed so that the URL is still built.
        try{
            mEmp_arraivedlatitiude = LocationManagerFactory.getInstance().getLocation().getLatitude();
            mEmp_arraivedlongitude = LocationManagerFactory.getInstance().getLocation().getLongitude();

        } catch(Exception e){
            e.printStackTrace();
        }

        // A LinkedList keeps insertion order, so the query parameters appear in exactly the order
        // added below.
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

        StartingKmParams mParam = getParams();
        params.add(new BasicNameValuePair("cab_no",PrefUtils.getVehicleno()));
        params.add(new BasicNameValuePair("company_code", PrefUtils.getEmpCompanyCode()));
        params.add(new BasicNameValuePair("division_code", PrefUtils.getEmpDivisionCode()));
        params.add(new BasicNameValuePair("org_master_code",PrefUtils.getMastercode()));
        params.add(new BasicNameValuePair("org_branch_code", PrefUtils.getBranchcode()));
        params.add(new BasicNameValuePair("route_id",PrefUtils.getRouteid()));
        params.add(new BasicNameValuePair("current_latitude",String.valueOf(mEmp_arraivedlatitiude)));
        params.add(new BasicNameValuePair("current_longitude",String.valueOf(mEmp_arraivedlongitude)));
        params.add(new BasicNameValuePair("action",String.valueOf(mParam.getActionValue())));
        params.add(new BasicNameValuePair("starting_km",String.valueOf(mParam.getStartingKm())));

        // URLEncodedUtils joins the pairs as name=value with & and form-encodes them in UTF-8, so
        // a route id of "R 1" becomes route_id=R+1. The base URL already ends in ?.
        final StringBuilder builder = new StringBuilder()
                .append(START_KM_URL)
                .append(URLEncodedUtils.format(params, "utf-8"));
        return builder.toString();
    }
}
