/*
 * Provides the list of trip types with the same cache-first flow as the other lookup transactions.
 * TripTypeProvider's stored list answers directly when it is non-empty; otherwise a request to a
 * fixed URL runs, and its list is stored into an empty table before delivery.
 */
package ntl.rac.driverapp.transaction.continuebooking;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.database.DBUtils;
import ntl.rac.driverapp.transaction.database.DataHelper;
import ntl.rac.driverapp.transaction.database.TripTypeProvider;
import ntl.rac.driverapp.transaction.params.TripTypeParams;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.continuebooking.TripTypeResponse;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.ValidateUtils;

public class TripTypeTransaction extends AbstractTransaction<TripTypeParams, TripTypeResponse> {

    @Override
    public int onPreExecute() {
        // Delivers the cached list at once and returns EXECUTE_IN_MAIN_THREAD; an empty list
        // returns EXECUTE_IN_VOLLEY_THREAD.
        List<String> tripTypeList = TripTypeProvider.getTripTypes(null);
        if (tripTypeList.isEmpty()) {
            return EXECUTE_IN_VOLLEY_THREAD;
        } else {
            TripTypeResponse.TripTypeDetails mResponseString = new TripTypeResponse.TripTypeDetails();
            mResponseString.setTripType(tripTypeList);
            TripTypeResponse mTripTypeResponse = new TripTypeResponse();
            mTripTypeResponse.setResponseString(mResponseString);
            deliverResponse(mTripTypeResponse);
            return EXECUTE_IN_MAIN_THREAD;
        }
    }

    @Override
    public Request<TripTypeResponse> getVolleyRequest() {
        // Returns null when offline, after delivering NO_NETWORK_CONNECTION.
        Request<TripTypeResponse> mRequest = null;
        if (ConnectionUtils.isNetworkAvailable(getContext())) {
            mRequest = new GsonRequest<>("https://fleet-portal.example/RACAPP1/rac_trip_type.php", TripTypeResponse.class,
                    null, this, this);
        } else {
            deliverResponse(new TripTypeResponse(TransactionResult.NO_NETWORK_CONNECTION));
        }
        return mRequest;
    }

    @Override
    public void onResponse(TripTypeResponse response) {
        // All three checks must hold before storing: an empty table, a non-null body and a list
        // passing validateEmptyList. The response is delivered in every case.
        if (DBUtils.getCountValues(DataHelper.TABLES.TABLE_TRIP_TYPE) == 0 && response.getResponseString() != null && ValidateUtils.validateEmptyList(response.getResponseString().getTripType())) {
            TripTypeProvider.storeTripType(response.getResponseString().getTripType());
        }
        deliverResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Wraps the Volley error message in a FAIL result so listeners receive a TripTypeResponse
        // on failure as well.
        TransactionResult result = TransactionResult.FAIL;
        result.setMessage(error.getMessage());
        deliverResponse(new TripTypeResponse(result));
    }
}
