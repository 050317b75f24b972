package ntl.rac.driverapp.utils;

import android.util.Log;

import java.util.List;
import java.util.Map;

import ntl.rac.driverapp.transaction.response.ITransactionResponse;

import org.apache.http.message.BasicNameValuePair;

/**
 * All output goes to Log.i under the tag "RAC Application". Each dump starts with a header naming
 * the URL and ends with a dashed line.
 */
public class LogUtils {

	/**
	 * Method to dump request details
	 * 
	 * @param pStrBaseResUrl - Resource URL
	 * @param pRequestParams - Request Parameters
	 */
	public static void logRequestDetails(String pStrBaseResUrl,
			List<BasicNameValuePair> pRequestParams) {
		// Any exception during logging, such as a null parameter list, is printed and swallowed.
		// Logging therefore never throws to the caller.
		try {
			Log.i(AppConstants.BASE_TAG, "-->>Request->" + pStrBaseResUrl + "<<--");
			for (BasicNameValuePair strReqParams : pRequestParams) {
				String strKey = strReqParams.getName();
				String strValue = strReqParams.getValue();
				Log.i(AppConstants.BASE_TAG,strKey + "->"+strValue);
			}
			Log.i(AppConstants.BASE_TAG, "--------------------");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to dump request details
	 * 
	 * @param pStrBaseResUrl - Resource URL
	 * @param pRequestParams - Post Request Parameters
	 */
	public static void logRequestPostDetails(String pStrBaseResUrl,
			Map<String, String> pRequestParams) {
		try {
			Log.i(AppConstants.BASE_TAG, "-->>Request->" + pStrBaseResUrl + "<<--");
			// The whole map is logged on one line through Map.toString, for example {user=5,
			// mode=2}.
			Log.i(AppConstants.BASE_TAG, pRequestParams.toString());
			Log.i(AppConstants.BASE_TAG, "--------------------");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to dump server response details
	 * 
	 * @param pStrBaseResUrl - Resource URL
	 * @param pJsonServerString - Server response
	 */
	public static void logServerResponseDetails(String pStrBaseResUrl,
			String pJsonServerString) {
		try {
			Log.i(AppConstants.BASE_TAG, "-->>Server Response for ->" + pStrBaseResUrl
					+ "<<--");
			Log.i(AppConstants.BASE_TAG, pJsonServerString);
			Log.i(AppConstants.BASE_TAG, "--------------------");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to dump server response details
	 * 
	 * @param pStrBaseResUrl - Resource URL
	 * @param pTransactionResponse - Transaction Response Parameters
	 */
	public static void logTransactionResponseDetails(String pStrBaseResUrl,
			ITransactionResponse pTransactionResponse) {
		try {
			Log.i(AppConstants.BASE_TAG, "-->>Transaction Response for ->" + pStrBaseResUrl
					+ "<<--");
			// A null response is logged as an empty line instead of the text "null".
			Log.i(AppConstants.BASE_TAG, pTransactionResponse != null ? pTransactionResponse
					.toString() : "");
			Log.i(AppConstants.BASE_TAG, "--------------------");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to log GCM push message related details
	 * 
	 * @param pActionState - Action State received in the Push notification
	 *            message
	 * @param pMessageFlow - Category attribute from the push notification
	 *            message
	 * @param pResponseMessage -Response message from the push notification
	 *            message
	 */
	public static void logGcmPushMessageDetails(String pActionState,
			int pMessageFlow, String pResponseMessage) {
		try {
			// Only the category and the response message are written after the header.
			Log.i(AppConstants.BASE_TAG, "-->>GCM Response<<--");
			Log.i(AppConstants.BASE_TAG, "category->" + pMessageFlow);
			Log.i(AppConstants.BASE_TAG, "responseMessage->" + pResponseMessage);
			Log.i(AppConstants.BASE_TAG, "--------------------");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
