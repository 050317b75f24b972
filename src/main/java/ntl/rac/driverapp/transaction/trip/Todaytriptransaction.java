/*
 * Fetches the trips assigned to this cab for the day and decodes the reply into a TodaytripList.
 * The request is identified only by the cab number and organisation codes from PrefUtils. It runs
 * on the Volley thread, and unlike the other transactions it builds the request without a network
 * check. Any failure is therefore handled in onErrorResponse, which wraps the Volley message in a
 * FAIL list, while a successful list goes straight to deliverResponse.
 */
package ntl.rac.driverapp.transaction.trip;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.params.TodaytripParam;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.trips.TodaytripList;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.PrefUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class Todaytriptransaction extends AbstractTransaction<TodaytripParam,TodaytripList> {
    @Override
    public int onPreExecute() {
        return EXECUTE_IN_VOLLEY_THREAD;
    }

    @Override
    public Request<TodaytripList> getVolleyRequest() {
        return new GsonRequest<TodaytripList>(getTodaytripUrl(),
                TodaytripList.class, null,this,this) {
            @Override
            protected Response<TodaytripList> parseNetworkResponse(NetworkResponse response) {

                Response<TodaytripList> mTodaytriplist =  super.parseNetworkResponse(response);
                return mTodaytriplist;
            }
        };
    }

    @Override
    public void onResponse(TodaytripList response) {
        deliverResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // The list built here holds no trips, so getTodaytripList() on it returns null.
        TransactionResult errMsg = TransactionResult.FAIL;
        errMsg.setMessage(error.getMessage());
        deliverResponse(new TodaytripList(errMsg));
    }

    private static final String TODAYTRIP_URL ="https://www.tripservice.example/RACAPP1/rac_trip_assigning.php?";
    private String getTodaytripUrl() {
        // Three stored values identify the request and are encoded in UTF-8 in this order, giving
        // cab_no=…&org_master_code=…&org_branch_code=….
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cab_no",PrefUtils.getVehicleno()));
        params.add(new BasicNameValuePair("org_master_code",PrefUtils.getMastercode()));
        params.add(new BasicNameValuePair("org_branch_code",PrefUtils.getBranchcode()));
        final StringBuilder builder = new StringBuilder()
                .append(TODAYTRIP_URL)
                .append(URLEncodedUtils.format(params, "utf-8"));
        return builder.toString();
    }
}
