/*
 * Sends a message alert request built from stored trip preferences and from caller-supplied trip
 * status, current and employee coordinates, distance and radius. Unlike the other employee
 * transactions alongside it, getVolleyRequest builds the GsonRequest without checking
 * connectivity. Connectivity problems therefore surface only through onErrorResponse. Both
 * callbacks end in deliverResponse with an EmployeeMsgAlertResponse.
 */
package ntl.rac.driverapp.transaction.employe;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.params.EmployeeMsgAlertParam;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.employee.EmployeeMsgAlertResponse;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.PrefUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class EmployeeMsgAlert extends AbstractTransaction<EmployeeMsgAlertParam, EmployeeMsgAlertResponse> {

    @Override
    public Request<EmployeeMsgAlertResponse> getVolleyRequest() {
        return new GsonRequest<EmployeeMsgAlertResponse> (getEmpMsgAlertUrl (), EmployeeMsgAlertResponse.class, null, this, this);
    }

    @Override
    public void onResponse(EmployeeMsgAlertResponse response) {
        // The parsed response is passed on unchanged; no status text is copied into its result
        // here.
        deliverResponse (response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error's message is attached to a FAIL result and wrapped in a new response, so
        // receivers handle one response type.
        TransactionResult result = TransactionResult.FAIL;
        result.setMessage (error.getMessage());
        deliverResponse (new EmployeeMsgAlertResponse (result));
    }

    private String getEmpMsgAlertUrl() {

        // getParams must return a populated EmployeeMsgAlertParam before the request is built,
        // because its getters are called below without a null check.
        EmployeeMsgAlertParam employeeAlertParam = getParams ();

        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair> ();
        params.add (new BasicNameValuePair("cab_no",PrefUtils.getVehicleno()));
        params.add (new BasicNameValuePair("company_code",PrefUtils.getEmpCompanyCode()));
        params.add (new BasicNameValuePair("division_code",PrefUtils.getEmpDivisionCode()));
        params.add (new BasicNameValuePair("org_master_code",PrefUtils.getMastercode()));
        params.add (new BasicNameValuePair("org_branch_code",PrefUtils.getBranchcode()));
        params.add (new BasicNameValuePair("route_id",PrefUtils.getRouteid()));
        // Every value here comes from the caller as a ready-made string rather than from the
        // location manager, so the URL carries whatever position, distance and radius the caller
        // measured.
        params.add (new BasicNameValuePair("trip_status",employeeAlertParam.getmTrip_status()));
        params.add (new BasicNameValuePair("curr_latitude",employeeAlertParam.getmCurr_latitude()));
        params.add (new BasicNameValuePair("curr_longitude",employeeAlertParam.getmCurr_longitude()));
        params.add (new BasicNameValuePair("emp_latitude",employeeAlertParam.getmEmp_latitude()));
        params.add (new BasicNameValuePair("emp_longitude",employeeAlertParam.getmEmp_longitude()));
        params.add (new BasicNameValuePair("distance",employeeAlertParam.getmDistance()));
        params.add (new BasicNameValuePair("radius",employeeAlertParam.getmRadius()));
        // format joins the pairs in insertion order, separated by '&', and encodes them as UTF-8,
        // so a value with spaces or symbols reaches the server intact.
        return "https://www.driverbackend.example/RACAPP1/employee_sms.php?" + URLEncodedUtils.format (params, "utf-8");
    }
}
