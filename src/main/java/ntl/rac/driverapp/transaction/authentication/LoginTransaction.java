/*
 * Builds the driver login request, a GET URL carrying the driver's number, SIM serial, stored cab
 * number, app version, push token, device id, logout reason, last saved coordinates and action,
 * and sends it as a Gson-parsing Volley request. TransactionManager calls setParams and
 * setResponseHandler before getVolleyRequest. With no network, a no-network result is delivered at
 * once and null is returned, so nothing is queued. A parsed reply saves the account details to
 * preferences on Volley's network thread before onResponse passes the reply on through
 * deliverResponse. A Volley error becomes a FAIL result carrying the error's message.
 */
package ntl.rac.driverapp.transaction.authentication;

import android.location.Location;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.params.LoginParam;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.authentication.LoginBaseResponse;
import ntl.rac.driverapp.transaction.response.authentication.LoginResponse;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.DeviceUtils;
import ntl.rac.driverapp.utils.PackageUtils;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.utils.SimSerialUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Transaction Responsible for fetching the login response from the Server
 *
 */
public class LoginTransaction extends AbstractTransaction<LoginParam, LoginBaseResponse> {

    /**
     * Calls Login Web Service receiving the data in {@link ntl.rac.driverapp.transaction.response.authentication.LoginBaseResponse}
     *
     * @return Volley request.
     */
    @Override
    public Request<LoginBaseResponse> getVolleyRequest() {
        Request<LoginBaseResponse> loginRequest = null;
        if (ConnectionUtils.isNetworkAvailable(getContext())) {
            loginRequest = new GsonRequest<LoginBaseResponse>(getLoginUrl(), LoginBaseResponse.class,
                    null, this, this) {

                @Override
                protected Response<LoginBaseResponse> parseNetworkResponse(
                        NetworkResponse response) {
                    Response<LoginBaseResponse> loginResponse = super.parseNetworkResponse(response);
                    // A Volley error Response has a null result, so only a parsed body updates the
                    // stored account details, combined with the params used for this request.
                    if (loginResponse.result != null) {
                        LoginResponse loginValues = loginResponse.result.getLoginDetails();
                        LoginParam loginParam = LoginTransaction.this.getParams();
                        PrefUtils.setAccountDetails(loginValues, loginParam);
                    }
                    return loginResponse;
                }


            };
        } else {
            // The result is sent before this method returns null, which needs the response handler
            // to be set already.
            deliverResponse(new LoginBaseResponse(TransactionResult.NO_NETWORK_CONNECTION));
        }
        return loginRequest;
    }

    @Override
    public void onResponse(LoginBaseResponse response) {
        deliverResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        TransactionResult result = TransactionResult.FAIL;
        // Throwable.getMessage can return null, so the attached message may be empty of text.
        result.setMessage(error.getMessage());
        deliverResponse(new LoginBaseResponse(result));
    }

    private String getLoginUrl() {
        // Both coordinates stay 0 when there is no saved location, when it fails the validity
        // check, or when reading it throws. With a missing fix the URL carries latitude=0.0 and
        // longitude=0.0.
        double login_latitude = 0;
        double login_longitude = 0;
        LoginParam loginFilter = getParams();
        try {
            Location location = PrefUtils.getLastLocatoinValues();
            if (PrefUtils.isValidLocation(location)) {
                login_latitude = location.getLatitude();
                login_longitude = location.getLongitude();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String strLoginlatitude = String.valueOf(login_latitude);
        String strLoginlongitude = String.valueOf(login_longitude);
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("username",
                loginFilter.getDriverMobileNumber()));
        params.add(new BasicNameValuePair("simserial",
                SimSerialUtils.getSimSerialNumber()));
        params.add(new BasicNameValuePair("cab_no", PrefUtils.getVehicleno()));
        params.add(new BasicNameValuePair("app_version", String.valueOf(PackageUtils.getApplicationVersionCode())));
        params.add(new BasicNameValuePair("google_gcm", PrefUtils.getGcmToken()));
        params.add(new BasicNameValuePair("device_id", DeviceUtils.getDeviceid()));
        params.add(new BasicNameValuePair("logout_reason", loginFilter.getLogoutReason()));
        params.add(new BasicNameValuePair("latitude", strLoginlatitude));
        params.add(new BasicNameValuePair("longitude", strLoginlongitude));
        params.add(new BasicNameValuePair("action", loginFilter.getmStatus()));
        // URLEncodedUtils.format form-encodes each name and value as UTF-8 and joins them with '&'
        // in list order, so a value containing a space is sent with a '+' in its place.
        return "https://api.example/RACAPP1/login_logout1.php?"
                + URLEncodedUtils.format(params, "utf-8");
    }
}
