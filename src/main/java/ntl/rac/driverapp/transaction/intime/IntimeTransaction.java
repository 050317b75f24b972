/*
 * Reports the driver's in-time for the current trip and delivers the parsed Intimeresponse. It
 * takes nothing from its Intimeparams: every query value, including route id and trip date, is
 * read from PrefUtils, so those preferences must be stored before the request is built.
 * getVolleyRequest checks connectivity first, and this object then receives both the result and
 * any Volley error.
 */
package ntl.rac.driverapp.transaction.intime;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.params.Intimeparams;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.intime.Intimeresponse;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.PrefUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class IntimeTransaction extends AbstractTransaction<Intimeparams, Intimeresponse> {


    @Override
    public Request<Intimeresponse> getVolleyRequest() {
        GsonRequest<Intimeresponse> gsonRequest = null;
        // When offline, NO_NETWORK_CONNECTION is delivered here and null is returned, so no
        // request exists for that call.
        if (ConnectionUtils.isNetworkAvailable(getContext())) {
            gsonRequest = new GsonRequest<Intimeresponse>(getDriverIntimeUrl(), Intimeresponse.class, null, this, this);
        } else {
            deliverResponse(new Intimeresponse(TransactionResult.NO_NETWORK_CONNECTION));
        }
        return gsonRequest;
    }

    @Override
    public void onResponse(Intimeresponse response) {
        // The server's message is copied onto the result the response reports before the response
        // is passed on.
        TransactionResult result = response.getFetcherResult();
        result.setMessage(response.getMessage());
        deliverResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        TransactionResult resultError = TransactionResult.FAIL;
        // The Volley error's message is carried inside the FAIL result.
        resultError.setMessage(error.getMessage());
        deliverResponse(new Intimeresponse(resultError));
    }

    private String getDriverIntimeUrl() {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cab_no", PrefUtils.getVehicleno()));
        params.add(new BasicNameValuePair("company_code", PrefUtils.getEmpCompanyCode()));
        params.add(new BasicNameValuePair("division_code", PrefUtils.getEmpDivisionCode()));
        params.add(new BasicNameValuePair("org_master_code", PrefUtils.getMastercode()));
        params.add(new BasicNameValuePair("org_branch_code", PrefUtils.getBranchcode()));
        params.add(new BasicNameValuePair("route_id", PrefUtils.getRouteid()));
        params.add(new BasicNameValuePair("trip_date", PrefUtils.getTripdate()));
        // Seven pairs are encoded in UTF-8 in the order added, starting with cab_no and ending
        // with trip_date.
        String url = "https://backend.example/RACAPP1/driver_trip_intime.php?" + URLEncodedUtils.format(params, "utf-8");
        return url;
    }


}
