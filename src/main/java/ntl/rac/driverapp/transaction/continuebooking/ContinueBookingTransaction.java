/*
 * Sends a continue-booking request for the driver's cab. The URL combines trip details from
 * ContinueBookingParams with identifiers stored in PrefUtils. The Volley callbacks deliver either
 * the server's ContinueBookingResponse or a FAIL result carrying the error message. Unlike the
 * lookup transactions in this package, nothing is read from or written to the local database, and
 * onPreExecute never delivers a result itself.
 */
package ntl.rac.driverapp.transaction.continuebooking;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.params.ContinueBookingParams;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.continuebooking.ContinueBookingResponse;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.PrefUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ContinueBookingTransaction extends AbstractTransaction<ContinueBookingParams, ContinueBookingResponse> {


    @Override
    public int onPreExecute() {
        // No cached answer exists for a booking, so the Volley path is chosen on every call.
        return EXECUTE_IN_VOLLEY_THREAD;
    }

    @Override
    public Request<ContinueBookingResponse> getVolleyRequest() {
        // Offline, no request is built: null is returned after a NO_NETWORK_CONNECTION response is
        // delivered.
        Request<ContinueBookingResponse> mRequest = null;
        if (ConnectionUtils.isNetworkAvailable(getContext())) {
            mRequest = new GsonRequest<>(getBookingURL(), ContinueBookingResponse.class,
                    null, this, this);
        } else {
            deliverResponse(new ContinueBookingResponse(TransactionResult.NO_NETWORK_CONNECTION));
        }
        return mRequest;
    }

    @Override
    public void onResponse(ContinueBookingResponse response) {
        // Passed on unchanged; whatever result the server reports stays inside the response
        // itself.
        deliverResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        TransactionResult result = TransactionResult.FAIL;
        result.setMessage(error.getMessage());
        deliverResponse(new ContinueBookingResponse(result));
    }


    private String getBookingURL() {
        ContinueBookingParams param = getParams();
        // Trip date, time, cab type, trip type and reporting place come from the caller's params,
        // while cab number, organisation codes and route come from stored preferences. All are
        // form-encoded as UTF-8 in insertion order.
        List<BasicNameValuePair> urlParams = new LinkedList<BasicNameValuePair>();
        urlParams.add(new BasicNameValuePair("cab_no", PrefUtils.getVehicleno()));
        urlParams.add(new BasicNameValuePair("trip_date", param.getTripDate()));
        urlParams.add(new BasicNameValuePair("trip_time", param.getTripTime()));
        urlParams.add(new BasicNameValuePair("cab_type", param.getCabType()));
        urlParams.add(new BasicNameValuePair("trip_type", param.getTripType()));
        urlParams.add(new BasicNameValuePair("reporting_place", param.getReportingPlace()));
        urlParams.add(new BasicNameValuePair("company_code", PrefUtils.getEmpCompanyCode()));
        urlParams.add(new BasicNameValuePair("division_code", PrefUtils.getEmpDivisionCode()));
        urlParams.add(new BasicNameValuePair("org_master_code", PrefUtils.getMastercode()));
        urlParams.add(new BasicNameValuePair("org_branch_code", PrefUtils.getBranchcode()));
        urlParams.add(new BasicNameValuePair("route_id", PrefUtils.getRouteid()));
        // Coordinates are written with String.valueOf, so a reporting-place latitude of 12.5 is
        // sent as "latitude=12.5".
        urlParams.add(new BasicNameValuePair("latitude", String.valueOf(param.getReportingPlaceLatLong().latitude)));
        urlParams.add(new BasicNameValuePair("longitude", String.valueOf(param.getReportingPlaceLatLong().longitude)));
        return "https://fleet-portal.example/RACAPP1/rac_continue_booking.php?" + URLEncodedUtils.format(urlParams, "utf-8");
    }

}
