/*
 * Supplies the list of cab models, reading it first from the local table through CabModelProvider
 * and going to the server only when that list is empty. A server reply fills an empty table once
 * and is delivered either way, so later runs are served locally. The network request carries the
 * organisation master and branch codes from PrefUtils.
 */
package ntl.rac.driverapp.transaction.continuebooking;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.database.CabModelProvider;
import ntl.rac.driverapp.transaction.database.DBUtils;
import ntl.rac.driverapp.transaction.database.DataHelper;
import ntl.rac.driverapp.transaction.params.CabModelParams;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.continuebooking.CabModelResponse;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.utils.ValidateUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class CabModelTransaction extends AbstractTransaction<CabModelParams, CabModelResponse> {

    @Override
    public int onPreExecute() {
        // A non-empty cached list is wrapped in a fresh CabModelResponse, delivered straight away,
        // and EXECUTE_IN_MAIN_THREAD is returned; only an empty list returns
        // EXECUTE_IN_VOLLEY_THREAD.
        List<String> cabModelList = CabModelProvider.getCabModels(null);
        if (cabModelList.isEmpty()) {
            return EXECUTE_IN_VOLLEY_THREAD;
        } else {
            CabModelResponse.CabModelDetails mResponseString = new CabModelResponse.CabModelDetails();
            mResponseString.setCabModel(cabModelList);
            CabModelResponse mCabModelResponse = new CabModelResponse();
            mCabModelResponse.setResponseString(mResponseString);
            deliverResponse(mCabModelResponse);
            return EXECUTE_IN_MAIN_THREAD;
        }
    }

    @Override
    public Request<CabModelResponse> getVolleyRequest() {
        // Null when offline; the NO_NETWORK_CONNECTION response has then already gone out.
        Request<CabModelResponse> mRequest = null;
        if (ConnectionUtils.isNetworkAvailable(getContext())) {
            mRequest = new GsonRequest<>(getCabModelURL(), CabModelResponse.class,
                    null, this, this);
        } else {
            deliverResponse(new CabModelResponse(TransactionResult.NO_NETWORK_CONNECTION));
        }
        return mRequest;
    }

    @Override
    public void onResponse(CabModelResponse response) {
        // Rows are written only while the table count is 0, so a later server list never replaces
        // models already stored here; the response is delivered whether or not it was stored.
        if (DBUtils.getCountValues(DataHelper.TABLES.TABLE_CAB_MODEL) == 0 && response.getResponseString() != null && ValidateUtils.validateEmptyList(response.getResponseString().getCabModel())) {
            CabModelProvider.storeCabModels(response.getResponseString().getCabModel());
        }
        deliverResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        TransactionResult result = TransactionResult.FAIL;
        result.setMessage(error.getMessage());
        deliverResponse(new CabModelResponse(result));
    }


    private String getCabModelURL() {
        // Only the two organisation codes go in the query, form-encoded as UTF-8 in insertion
        // order.
        List<BasicNameValuePair> urlParams = new LinkedList<BasicNameValuePair>();
        urlParams.add(new BasicNameValuePair("org_master_code", PrefUtils.getMastercode()));
        urlParams.add(new BasicNameValuePair("org_branch_code", PrefUtils.getBranchcode()));
        return "https://fleet-portal.example/RACAPP1/rac_cab_type.php?" + URLEncodedUtils.format(urlParams, "utf-8");
    }
}
