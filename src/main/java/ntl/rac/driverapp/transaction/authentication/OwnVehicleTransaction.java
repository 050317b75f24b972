/*
 * Logs a driver in on their own vehicle. It builds a GET URL with the driver's number, the vehicle
 * number given in the params, SIM serial, app version, push token, device id and current
 * coordinates, then sends it as a Gson-parsing Volley request. With no network, a no-network
 * result is delivered at once and null is returned, so nothing is queued. On Volley's network
 * thread, a parsed reply stores the vehicle number, sets the own-vehicle login flag and saves the
 * account details. onResponse then passes the reply on. A Volley error becomes a FAIL result with
 * the error's message.
 */
package ntl.rac.driverapp.transaction.authentication;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.params.LoginParam;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.authentication.LoginResponse;
import ntl.rac.driverapp.transaction.response.authentication.OwnVehicleResponse;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.DeviceUtils;
import ntl.rac.driverapp.utils.LocationManagerFactory;
import ntl.rac.driverapp.utils.PackageUtils;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.utils.SimSerialUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Transaction Responsible for fetching the login response from the Server
 *
 */
public class OwnVehicleTransaction extends AbstractTransaction<LoginParam, OwnVehicleResponse> {

    /**
     * Calls Login Web Service receiving the data in {@link ntl.rac.driverapp.transaction.response.authentication.OwnVehicleResponse}
     *
     * @return Volley request.
     */
    @Override
    public Request<OwnVehicleResponse> getVolleyRequest() {
        Request<OwnVehicleResponse> loginRequest = null;
        if (ConnectionUtils.isNetworkAvailable(getContext())) {
            loginRequest = new GsonRequest<OwnVehicleResponse>(getLoginUrl(), OwnVehicleResponse.class,
                    null, this, this) {

                @Override
                protected Response<OwnVehicleResponse> parseNetworkResponse(
                        NetworkResponse response) {
                    Response<OwnVehicleResponse> loginResponse = super.parseNetworkResponse(response);
                    // Only a parsed body updates preferences. The vehicle number and flag come
                    // from the params, not the reply, so they are stored whatever login details
                    // the reply holds.
                    if (loginResponse.result != null) {
                        LoginResponse loginValues = loginResponse.result.getLoginDetails();
                        LoginParam loginParam = OwnVehicleTransaction.this.getParams();
                        // Concatenating with "" logs a null vehicle number as the text null rather
                        // than throwing.
                        Log.e(AppConstants.BASE_TAG,""+loginParam.getDriverVehicleNumber());
                        PrefUtils.setOwnVehicleNumber(loginParam.getDriverVehicleNumber());
                        PrefUtils.setOwnLoginVehicle(true);
                        PrefUtils.setAccountDetails(loginValues, loginParam);
                    }
                    return loginResponse;
                }


            };
        } else {
            deliverResponse(new OwnVehicleResponse(TransactionResult.NO_NETWORK_CONNECTION));
        }
        return loginRequest;
    }

    @Override
    public void onResponse(OwnVehicleResponse response) {
        deliverResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        TransactionResult result = TransactionResult.FAIL;
        result.setMessage(error.getMessage());
        deliverResponse(new OwnVehicleResponse(result));
    }

    private String getLoginUrl() {
        double login_latitude = 0;
        double login_longitude = 0;
        LoginParam loginFilter = getParams();
        try {
            // getLocation is called three times. If the fix is lost between calls, the exception
            // is caught, leaving both coordinates at 0 or only the latitude set.
            if (LocationManagerFactory.getInstance().getLocation() !=null){
                login_latitude = LocationManagerFactory.getInstance().getLocation().getLatitude();
                login_longitude = LocationManagerFactory.getInstance().getLocation().getLongitude();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("username",
                loginFilter.getDriverMobileNumber()));
        // Unlike the login transaction, cab_no comes from the params rather than preferences, and
        // no logout reason or action is sent.
        params.add(new BasicNameValuePair("cab_no", loginFilter.getDriverVehicleNumber()));
        params.add(new BasicNameValuePair("simserial",
                SimSerialUtils.getSimSerialNumber()));
        params.add(new BasicNameValuePair("app_version", String.valueOf(PackageUtils.getApplicationVersionCode())));
        params.add(new BasicNameValuePair("google_gcm", PrefUtils.getGcmToken()));
        params.add(new BasicNameValuePair("device_id", DeviceUtils.getDeviceid()));
        params.add(new BasicNameValuePair("latitude", String.valueOf(login_latitude)));
        params.add(new BasicNameValuePair("longitude", String.valueOf(login_longitude)));
        // Pairs are form-encoded as UTF-8 and joined with '&' in insertion order, so a missing
        // location is sent as latitude=0.0 and longitude=0.0.
        return "https://api.example/RACAPP1/ownvehicle_login.php?"
                + URLEncodedUtils.format(params, "utf-8");
    }
}
