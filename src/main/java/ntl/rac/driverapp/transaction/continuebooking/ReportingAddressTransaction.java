/*
 * Provides the list of reporting locations. The list is served from the local table through
 * ReportingProvider when it holds any entries; otherwise it is fetched from a fixed server URL.
 * The first server list is stored into an empty table, so later calls are answered locally, and
 * every outcome, including the offline and error cases, reaches listeners through deliverResponse.
 */
package ntl.rac.driverapp.transaction.continuebooking;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.database.DBUtils;
import ntl.rac.driverapp.transaction.database.DataHelper;
import ntl.rac.driverapp.transaction.database.ReportingProvider;
import ntl.rac.driverapp.transaction.params.ReportingAddressParams;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.continuebooking.ReportingAddressResponse;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.ValidateUtils;

public class ReportingAddressTransaction extends AbstractTransaction<ReportingAddressParams, ReportingAddressResponse> {


    @Override
    public int onPreExecute() {
        // When the list is non-empty, the stored locations are wrapped in a new response,
        // delivered now, and EXECUTE_IN_MAIN_THREAD is returned; when it is empty,
        // EXECUTE_IN_VOLLEY_THREAD is returned.
        List<String> addressLocation = ReportingProvider.getReportingLocations(null);
        if (addressLocation.isEmpty()) {
            return EXECUTE_IN_VOLLEY_THREAD;
        } else {
            ReportingAddressResponse.ReposrtingAddressDetails mResponseString = new ReportingAddressResponse.ReposrtingAddressDetails();
            mResponseString.setAddressLocation(addressLocation);
            ReportingAddressResponse mReportingAddressResponse = new ReportingAddressResponse();
            mReportingAddressResponse.setResponseString(mResponseString);
            deliverResponse(mReportingAddressResponse);
            return EXECUTE_IN_MAIN_THREAD;
        }

    }

    @Override
    public Request<ReportingAddressResponse> getVolleyRequest() {
        Request<ReportingAddressResponse> mRequest = null;
        if (ConnectionUtils.isNetworkAvailable(getContext())) {
            // The URL has no query string, so the same request is sent for every driver and
            // organisation.
            mRequest = new GsonRequest<>("https://fleet-portal.example/RACAPP1/rac_reporting_location.php", ReportingAddressResponse.class,
                    null, this, this);
        } else {
            deliverResponse(new ReportingAddressResponse(TransactionResult.NO_NETWORK_CONNECTION));
        }
        return mRequest;
    }

    @Override
    public void onResponse(ReportingAddressResponse response) {
        // Stored only into an empty table, so locations already saved are never overwritten here;
        // delivery happens either way.
        if (DBUtils.getCountValues(DataHelper.TABLES.TABLE_REPORTING_ADDRESS) == 0 && response.getResponseString() != null && ValidateUtils.validateEmptyList(response.getResponseString().getAddressLocation())) {
            ReportingProvider.storeReportingLocation(response.getResponseString().getAddressLocation());
        }
        deliverResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error message goes onto FAIL so listeners can see why the fetch failed.
        TransactionResult result = TransactionResult.FAIL;
        result.setMessage(error.getMessage());
        deliverResponse(new ReportingAddressResponse(result));
    }

}
