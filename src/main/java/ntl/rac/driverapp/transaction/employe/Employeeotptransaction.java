/*
 * Verifies an employee at pickup by sending the employee id and the entered OTP, together with
 * stored trip preferences and the device's current position. getVolleyRequest checks connectivity
 * first. If offline, it delivers a NO_NETWORK_CONNECTION response and returns null instead of a
 * request. A server reply is delivered with its status copied into its result as the message. A
 * Volley failure is wrapped as a FAIL response. Receivers therefore always see an
 * EmployeeOtpResponse.
 */
package ntl.rac.driverapp.transaction.employe;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.params.EmployeeotpParam;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.employee.EmployeeOtpResponse;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.LocationManagerFactory;
import ntl.rac.driverapp.utils.PrefUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class Employeeotptransaction extends AbstractTransaction<EmployeeotpParam, EmployeeOtpResponse> {
    
    @Override
    public Request<EmployeeOtpResponse> getVolleyRequest() {

        // The connectivity check comes before getEmpOtpUrl, so the parameters and location are
        // read only for a request that will be built.
        if (ConnectionUtils.isNetworkAvailable (getContext ())) {
                return new GsonRequest<EmployeeOtpResponse> (getEmpOtpUrl (), EmployeeOtpResponse.class, null, this, this);
        }
        
        // The caller receives null here, and the no-network outcome goes out through
        // deliverResponse instead of a Volley callback.
        deliverResponse (new EmployeeOtpResponse (TransactionResult.NO_NETWORK_CONNECTION));
        return null;
    }
    
    @Override
    public void onResponse(EmployeeOtpResponse response) {
        // The result comes from the parsed reply, and the server's status text becomes its
        // message, which receivers can show to the driver.
        TransactionResult result = response.getFetcherResult ();
        result.setMessage (response.getStatus ());
        deliverResponse (response);
    }
      
    @Override
    public void onErrorResponse(VolleyError error) {
        // The error's message is carried in a FAIL result, so a failed verification call and a
        // server reply share one response type.
        TransactionResult result = TransactionResult.FAIL;
        result.setMessage (error.getMessage());
        deliverResponse (new EmployeeOtpResponse (result));
    }
    
    private String getEmpOtpUrl() {
        // getParams must already hold the employee id and OTP, because both are read without a
        // null check when the query is built.
        EmployeeotpParam employeeotpParam = getParams ();


		/*getting current location=>lat,lng*/
        double mEmp_otplatitiude = 0;
        double mEmp_otplongitude = 0;

        try {
            // If getLocation returns null this throws, and the catch leaves both coordinates at 0,
            // so the URL carries "0.0" for each.
            mEmp_otplatitiude = LocationManagerFactory.getInstance().getLocation().getLatitude();
            mEmp_otplongitude = LocationManagerFactory.getInstance().getLocation().getLongitude();
        } catch (Exception e) {
            e.printStackTrace();
        }

		/*converting lat,lng into string*/

        String strEmplatitude = String.valueOf(mEmp_otplatitiude);
        String strEmplongitude = String.valueOf(mEmp_otplongitude);

        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair> ();
        params.add (new BasicNameValuePair("cab_no", PrefUtils.getVehicleno()));
        params.add (new BasicNameValuePair("company_code",PrefUtils.getEmpCompanyCode()));
        params.add (new BasicNameValuePair("division_code",PrefUtils.getEmpDivisionCode()));
        params.add (new BasicNameValuePair("org_master_code", PrefUtils.getMastercode()));
        params.add (new BasicNameValuePair("org_branch_code", PrefUtils.getBranchcode()));
        params.add (new BasicNameValuePair("route_id", PrefUtils.getRouteid()));
        params.add (new BasicNameValuePair("current_latitude",strEmplatitude));
        params.add (new BasicNameValuePair("current_longitude",strEmplongitude));
        // The id and OTP from the parameters are sent as employee_id and employee_pwd; for
        // example, an entered OTP of 4821 appears as employee_pwd=4821 in the query string.
        params.add (new BasicNameValuePair("employee_id",employeeotpParam.getEmpid()));
        params.add (new BasicNameValuePair("employee_pwd",employeeotpParam.getEmpOtp()));
        return "https://www.driverbackend.example/RACAPP1/employee_verification.php?" + URLEncodedUtils.format (params, "utf-8");
    }
}
