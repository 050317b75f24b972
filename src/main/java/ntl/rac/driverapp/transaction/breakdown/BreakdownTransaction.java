/*
 * Reports a cab breakdown to the fleet server. getVolleyRequest builds a GET request whose URL
 * carries the driver's stored identifiers from PrefUtils, the current device coordinates and the
 * reason from BreakdownParam. The Volley callbacks turn the outcome into a BreakdownResponse
 * passed to deliverResponse. With no network, no request is built and a NO_NETWORK_CONNECTION
 * response is delivered at once instead.
 */
package ntl.rac.driverapp.transaction.breakdown;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.params.BreakdownParam;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.breakdown.BreakdownResponse;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.LocationManagerFactory;
import ntl.rac.driverapp.utils.PrefUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class BreakdownTransaction extends AbstractTransaction<BreakdownParam, BreakdownResponse> {

    @Override
    public Request<BreakdownResponse> getVolleyRequest() {
        // Stays null when offline, so the caller gets null after the offline response has already
        // been delivered.
        Request<BreakdownResponse> mRequest = null;
        if (ConnectionUtils.isNetworkAvailable(getContext())) {
            mRequest = new GsonRequest<>(getBreakdownUrl(), BreakdownResponse.class,
                    null, this, this);
        } else {
            deliverResponse(new BreakdownResponse(TransactionResult.NO_NETWORK_CONNECTION));
        }
        return mRequest;
    }

    @Override
    public void onResponse(BreakdownResponse response) {
        // The server's message is copied onto the response's result before delivery, so listeners
        // can read it from the result.
        TransactionResult transactionResult = response.getFetcherResult();
        transactionResult.setMessage(response.getMessage());
        deliverResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The Volley error's message is attached to FAIL and wrapped in a response, so listeners
        // get the same response type for every outcome.
        TransactionResult result = TransactionResult.FAIL;
        result.setMessage(error.getMessage());
        deliverResponse(new BreakdownResponse(result));
    }

    private String getBreakdownUrl() {
        BreakdownParam params = getParams();
        double mEmp_otplatitiude = 0.0d;
        double mEmp_otplongitude = 0.0d;
        // Any exception while reading the location is caught and both coordinates stay 0.0, so the
        // request is still sent, with "current_latitude=0.0&current_longitude=0.0" in its query.
        try {
            mEmp_otplatitiude = LocationManagerFactory.getInstance().getLocation().getLatitude();
            mEmp_otplongitude = LocationManagerFactory.getInstance().getLocation().getLongitude();

        } catch (Exception e) {
            e.printStackTrace();
        }
        String strEmplatitude = String.valueOf(mEmp_otplatitiude);
        String strEmplongitude = String.valueOf(mEmp_otplongitude);
        // Pairs are joined in insertion order and form-encoded as UTF-8, so a reason of "flat
        // tyre" becomes "breakdown_reason=flat+tyre".
        List<BasicNameValuePair> urlParams = new LinkedList<BasicNameValuePair>();
        urlParams.add(new BasicNameValuePair("cab_no", PrefUtils.getVehicleno()));
        urlParams.add(new BasicNameValuePair("company_code", PrefUtils.getEmpCompanyCode()));
        urlParams.add(new BasicNameValuePair("division_code", PrefUtils.getEmpDivisionCode()));
        urlParams.add(new BasicNameValuePair("org_master_code", PrefUtils.getMastercode()));
        urlParams.add(new BasicNameValuePair("org_branch_code", PrefUtils.getBranchcode()));
        urlParams.add(new BasicNameValuePair("route_id", PrefUtils.getRouteid()));
        urlParams.add(new BasicNameValuePair("current_latitude", strEmplatitude));
        urlParams.add(new BasicNameValuePair("current_longitude", strEmplongitude));
        urlParams.add(new BasicNameValuePair("breakdown_reason", params.getBreakdownreason()));
        return "https://fleet-portal.example/RACAPP1/rac_cab_emergency.php?" + URLEncodedUtils.format(urlParams, "utf-8");
    }
}
