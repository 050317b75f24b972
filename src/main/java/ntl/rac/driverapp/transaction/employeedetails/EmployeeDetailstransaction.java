/*
 * Fetches the employee details for one route and hands the parsed EmployeeResponselist back
 * through deliverResponse. run either answers at once or queues getVolleyRequest on the shared
 * Volley queue. The queued GsonRequest uses this object as both success and error listener, so
 * onResponse or onErrorResponse ends the call. The URL carries the EmployeeParam route id, vehicle
 * and organisation codes from PrefUtils, and the last known position.
 */
package ntl.rac.driverapp.transaction.employeedetails;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

import ntl.rac.driverapp.RacApplication;
import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.TransactionManager;
import ntl.rac.driverapp.transaction.params.EmployeeParam;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.employee.EmployeeResponselist;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.LocationManagerFactory;
import ntl.rac.driverapp.utils.PrefUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class EmployeeDetailstransaction extends AbstractTransaction<EmployeeParam, EmployeeResponselist> {
    @Override
    public int onPreExecute() {
        return EXECUTE_IN_VOLLEY_THREAD;
    }

    @Override
    public void run() {

        // A freshly built list is checked first; if it already reports employee details, they are
        // delivered directly and no request is made.
        EmployeeResponselist employeeResponselist = new EmployeeResponselist();
        if (!employeeResponselist.getEmployeeDetails().isEmpty()) {
            deliverResponse(employeeResponselist);
        } else {
            // Otherwise the request is added to the application-wide Volley queue.
            TransactionManager.getInstance(RacApplication.getInstance()).getVolleyQueue().add(getVolleyRequest());
        }
    }

    @Override
    public Request<EmployeeResponselist> getVolleyRequest() {

        return new GsonRequest<EmployeeResponselist>(getEmpolyeeDetailsUrl(), EmployeeResponselist.class, null, this, this) {
            @Override
            protected Response<EmployeeResponselist> parseNetworkResponse(NetworkResponse response) {
                // Parsing is left entirely to GsonRequest, which maps the body onto
                // EmployeeResponselist.
                Response<EmployeeResponselist> mEmployeelist = super.parseNetworkResponse(response);
                return mEmployeelist;
            }
        };
    }

    @Override
    public void onResponse(EmployeeResponselist response) {
        deliverResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The Volley error's message is set on the FAIL result before it is wrapped and delivered.
        TransactionResult result = TransactionResult.FAIL;
        result.setMessage(error.getMessage());
        deliverResponse(new EmployeeResponselist(result));
    }

    private String getEmpolyeeDetailsUrl() {
        EmployeeParam employeeParam = getParams();
        // Both values stay 0.0 without a location fix, so the request still goes out with
        // current_latitude=0.0.
        double mExecutelatitude = 0.0, mExecutelongitude = 0.0;
        if (LocationManagerFactory.getInstance().getLocation() != null) {
            mExecutelatitude = LocationManagerFactory.getInstance().getLocation().getLatitude();
            mExecutelongitude = LocationManagerFactory.getInstance().getLocation().getLongitude();
        }
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("route_id", employeeParam.getRouteid()));
        params.add(new BasicNameValuePair("cab_no", PrefUtils.getVehicleno()));
        params.add(new BasicNameValuePair("org_master_code", PrefUtils.getMastercode()));
        params.add(new BasicNameValuePair("org_branch_code", PrefUtils.getBranchcode()));
        params.add(new BasicNameValuePair("current_latitude", String.valueOf(mExecutelatitude)));
        params.add(new BasicNameValuePair("current_longitude", String.valueOf(mExecutelongitude)));
        // The pairs are joined with & in insertion order and form-encoded in UTF-8, e.g. route id
        // R 12 becomes route_id=R+12.
        String url = "https://backend.example/RACAPP1/rac_trip_execution_new.php?" + URLEncodedUtils.format(params, "utf-8");
        return url;
    }

}
