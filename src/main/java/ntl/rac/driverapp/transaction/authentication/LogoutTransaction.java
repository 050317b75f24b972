/*
 * Builds the driver logout request, a GET URL with the stored driver id, current coordinates, a
 * fixed logout action, organisation master and branch codes, the logout reason from the params and
 * the stored cab number. With no network, a no-network result is delivered at once and null is
 * returned, so nothing is queued. A parsed reply or a Volley error is passed on through
 * deliverResponse, with errors wrapped in a FAIL result.
 */
package ntl.rac.driverapp.transaction.authentication;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.params.LogoutParam;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.authentication.LogoutResponse;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.LocationManagerFactory;
import ntl.rac.driverapp.utils.PrefUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class LogoutTransaction extends
		AbstractTransaction<LogoutParam, LogoutResponse> {

	@Override
	public Request<LogoutResponse> getVolleyRequest() {
		Request<LogoutResponse> logoutRequest = null;
		if (ConnectionUtils.isNetworkAvailable(getContext())) {
			logoutRequest = new GsonRequest<LogoutResponse>(getLogoutUrl(),
					LogoutResponse.class, null, this, this) {
				@Override
				protected Response<LogoutResponse> parseNetworkResponse(
						NetworkResponse response) {
					// Only calls the parent parser; unlike login, nothing is written to
					// preferences.
					Response<LogoutResponse> logoutResponse = super
							.parseNetworkResponse(response);
					return logoutResponse;
				}

			};
		} else {
			deliverResponse(new LogoutResponse(
					TransactionResult.NO_NETWORK_CONNECTION));
		}
		return logoutRequest;
	}

	@Override
	public void onResponse(LogoutResponse response) {
		deliverResponse(response);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		TransactionResult result = TransactionResult.FAIL;
		result.setMessage(error.getMessage());
		deliverResponse(new LogoutResponse(result));
	}

	private String getLogoutUrl() {
		LogoutParam logoutParam = getParams();
		double login_latitude = 0;
		double login_longitude = 0;
		// The location is read twice. Any exception, such as a null location, leaves each
		// coordinate not yet read at 0. If the second read fails after the first succeeded, a real
		// latitude is sent with longitude 0.0.
		try {
			login_latitude = LocationManagerFactory.getInstance().getLocation()
					.getLatitude();
			login_longitude = LocationManagerFactory.getInstance()
					.getLocation().getLongitude();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String strLoginlatitude = String.valueOf(login_latitude);
		String strLoginlongitude = String.valueOf(login_longitude);
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("username", PrefUtils.getDriverId()));
		params.add(new BasicNameValuePair("latitude", strLoginlatitude));
		params.add(new BasicNameValuePair("longitude", strLoginlongitude));
		// The action is fixed here; the params supply only the reason.
		params.add(new BasicNameValuePair("action", "driver_logout"));
		params.add(new BasicNameValuePair("org_master_code", PrefUtils
				.getMastercode()));
		params.add(new BasicNameValuePair("org_branch_code", PrefUtils
				.getBranchcode()));
		params.add(new BasicNameValuePair("logout_reason", logoutParam
				.getLogoutReason()));
		params.add(new BasicNameValuePair("cab_no", PrefUtils.getVehicleno()));

		// Pairs are form-encoded as UTF-8 and joined with '&' in the order they were added.
		return "https://api.example/RACAPP1/driver_login_logout.php?"
				+ URLEncodedUtils.format(params, "utf-8");
	}
}
