/*
 * Builds the Volley request that closes a trip and routes its outcome back to the transaction
 * framework. The request body is a multipart entity holding the driver's signature file and the
 * closing details. Some fields come from the TripcloseParam returned by getParams(), others from
 * values stored through PrefUtils. This object is both the success and the error listener, so
 * either way a TripcloseResponse reaches deliverResponse.
 */
package ntl.rac.driverapp.transaction.tripclose;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

import ntl.rac.driverapp.transaction.AbstractTransaction;
import ntl.rac.driverapp.transaction.params.TripcloseParam;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.tripclose.TripcloseResponse;
import ntl.rac.driverapp.transaction.utils.GsonRequest;
import ntl.rac.driverapp.transaction.utils.TransactionConstants;
import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.utils.PrefUtils;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 
 * TripCloses transaction class
 */
public class TripcloseTransaction extends AbstractTransaction<TripcloseParam, TripcloseResponse>{

	@Override
	//This will create a multipart entity request and also set up request for the tripclose
	public Request<TripcloseResponse> getVolleyRequest() {
		// The two `this` arguments make this transaction the success and error listener.
		// buildMultipartEntity runs on every call, so the params must already be set when
		// getVolleyRequest is called.
		return new GsonRequest<TripcloseResponse>(getTripcloseUrl(), TripcloseResponse.class, null, this, this, buildMultipartEntity()) {
		    // Only delegates to GsonRequest's own parsing; it gives a place to change parsing for
		    // this one request.
		    @Override
		    protected Response<TripcloseResponse> parseNetworkResponse(NetworkResponse response) {
		        return super.parseNetworkResponse(response);
		    }
		};
	}
	
	private MultipartEntity buildMultipartEntity() {
		TripcloseParam parameter = getParams();
	    MultipartEntity mBuilder = new MultipartEntity();
	   
	    // Added before the try block, so the signature part is in the entity even when a later
	    // StringBody throws.
	    mBuilder.addPart("signature", new FileBody(parameter.getSignaturePath()));
	    
	    try {
	    	// TextUtils.isEmpty is true for both null and "", so either case falls back to the
	    	// last stored user location.
	    	mBuilder.addPart("trip_info", new StringBody(TextUtils.isEmpty(PrefUtils.getLocationValues()) ? PrefUtils.getLastUserLocation() : PrefUtils.getLocationValues()));
	    	mBuilder.addPart("cab_no", new StringBody(PrefUtils.getVehicleno()));
	    	mBuilder.addPart("company_code", new StringBody(PrefUtils.getEmpCompanyCode()));
	    	mBuilder.addPart("division_code", new StringBody(PrefUtils.getEmpDivisionCode()));
	    	mBuilder.addPart("org_master_code", new StringBody(PrefUtils.getMastercode()));
	    	mBuilder.addPart("org_branch_code", new StringBody(PrefUtils.getBranchcode()));
	    	mBuilder.addPart("route_id", new StringBody(PrefUtils.getRouteid()));
	    	mBuilder.addPart("close_km", new StringBody(parameter.getClosekm()));
	    	mBuilder.addPart("close_date", new StringBody(parameter.getClosingDate()));
	    	mBuilder.addPart("close_time", new StringBody(parameter.getClosingTime()));
	    	mBuilder.addPart("permit_charge", new StringBody(parameter.getPermitcharge()));
	    	mBuilder.addPart("parking_charge", new StringBody(parameter.getParkingcharge()));
	    	mBuilder.addPart("toll_charge", new StringBody(parameter.getTollcharge()));
	    	mBuilder.addPart("trip_advance", new StringBody(parameter.getAdvancecharge()));
	    	// With no location in the param, latitude and longitude are each sent as "0.0".
	    	mBuilder.addPart("current_latitude", new StringBody(String.valueOf(parameter.getUserLocation() != null ? parameter.getUserLocation().getLatitude() : 0.0)));
	    	mBuilder.addPart("current_longitude", new StringBody(String.valueOf(parameter.getUserLocation() != null ? parameter.getUserLocation().getLongitude() : 0.0)));
	    	mBuilder.addPart("mobile_close_km", new StringBody(parameter.getMobileCloseKm()));
		} catch (UnsupportedEncodingException e) {
			// The exception stops the remaining addPart calls; parts added before the failing one
			// stay, and the entity is still returned.
			Log.e(AppConstants.BASE_TAG, "UnsupportedEncodingException");
		}
	    return mBuilder;
	}

	@Override
	public void onResponse(TripcloseResponse response) {
		deliverResponse(response);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The error text travels inside a FAIL result wrapped in a TripcloseResponse, so listeners
		// get the same response type on success and on failure.
		TransactionResult result = TransactionResult.FAIL;
		result.setMessage(error.getMessage());
		deliverResponse(new TripcloseResponse(result));
	}
	
	/**
	 * Always the fixed trip-close endpoint from TransactionConstants.
	 */
	private String getTripcloseUrl() {
		return TransactionConstants.DRIVERTRIPCLOSEURL;
	}
}
