/*
 * Reports that the cab is at a different location from the expected pickup. It sends the same
 * endpoint and the same parameters as the arrival report, and only the action value differs.
 * getVolleyRequest builds the GsonRequest only when the network is available; otherwise it
 * delivers a NO_NETWORK_CONNECTION response itself and returns null. Server replies go through
 * onResponse, which copies the reply's status into its result. Volley failures go through
 * onErrorResponse, which wraps a FAIL result. Both then call deliverResponse.
 */
package ntl.rac.driverapp.transaction.employe;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.params.EmployeeDifflocParam;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.employee.EmployeeDiffLocResponse;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.LocationManagerFactory;
import ntl.rac.driverapp.utils.PrefUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class EmployeeDiffloctransaction extends AbstractTransaction<EmployeeDifflocParam, EmployeeDiffLocResponse> {
    
    @Override
    public Request<EmployeeDiffLocResponse> getVolleyRequest() {

        // The connectivity check comes first, so the location lookup and preference reads are
        // skipped when nothing will be sent.
        if (ConnectionUtils.isNetworkAvailable (getContext ())) {
            return new GsonRequest<EmployeeDiffLocResponse> (getEmpDifflocUrl (), EmployeeDiffLocResponse.class, null, this, this);
        }
        
        // Returning null means no request is queued; this delivered response is the only outcome
        // the caller's listeners see.
        deliverResponse (new EmployeeDiffLocResponse (TransactionResult.NO_NETWORK_CONNECTION));
        return null;
    }
    
    @Override
    public void onResponse(EmployeeDiffLocResponse response) {
        // The result comes from the parsed reply, and the server's status string becomes its
        // message for display.
        TransactionResult result = response.getFetcherResult ();
        result.setMessage (response.getStatus ());
        deliverResponse (response);
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        // The Volley error's message is carried inside a FAIL result, so receivers handle failure
        // with the same response class as success.
        TransactionResult result = TransactionResult.FAIL;
        result.setMessage (error.getMessage());
        deliverResponse (new EmployeeDiffLocResponse (result));
    }
    
    private String getEmpDifflocUrl() {

        /*getting the current lat lng values*/
        double mEmp_arraivedlatitiude = 0;
        double mEmp_arraivedlongitude = 0;
        try {
            // A missing fix is checked before use, so it leaves both coordinates at 0 without
            // relying on the exception. The catch still covers any other failure from the location
            // manager.
            if (null != LocationManagerFactory.getInstance().getLocation()) {
                mEmp_arraivedlatitiude = LocationManagerFactory.getInstance().getLocation().getLatitude();
                mEmp_arraivedlongitude = LocationManagerFactory.getInstance().getLocation().getLongitude();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // String.valueOf renders the doubles in Java's default form, so with no fix each
        // coordinate is sent as "0.0".
        String strEmplatitude = String.valueOf(mEmp_arraivedlatitiude);
        String strEmplongitude = String.valueOf(mEmp_arraivedlongitude);
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair> ();
        params.add (new BasicNameValuePair("cab_no",PrefUtils.getVehicleno()));
        params.add (new BasicNameValuePair("company_code",PrefUtils.getEmpCompanyCode()));
        params.add (new BasicNameValuePair("division_code",PrefUtils.getEmpDivisionCode()));
        params.add (new BasicNameValuePair("org_master_code",PrefUtils.getMastercode()));
        params.add (new BasicNameValuePair("org_branch_code",PrefUtils.getBranchcode()));
        params.add (new BasicNameValuePair("route_id",PrefUtils.getRouteid()));
        params.add (new BasicNameValuePair("current_latitude",strEmplatitude));
        params.add (new BasicNameValuePair("current_longitude",strEmplongitude));
        // This action value is the only thing that distinguishes this URL from the arrival
        // report's URL.
        params.add (new BasicNameValuePair("action","DIFFERNTLOCATION"));
        return "https://www.driverbackend.example/RACAPP1/rac_trip_arrived.php?" + URLEncodedUtils.format (params, "utf-8");
    }
}
