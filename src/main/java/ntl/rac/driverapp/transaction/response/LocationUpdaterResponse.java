/*
 * Holds the reply to a location update, with the server's "Apiresponse" text kept as a status
 * message beside the inherited result.
 */
package ntl.rac.driverapp.transaction.response;

import com.google.gson.annotations.SerializedName;

/**
 * Location Updater Response body
 */

public class LocationUpdaterResponse extends BaseResponse {

    @SerializedName("Apiresponse")
    private String mStatusMessage;


    public LocationUpdaterResponse(TransactionResult mFetcherResult) {
        super(mFetcherResult);
    }

    /**
     * Gson builds instances through this constructor, so every parsed reply starts as SUCCESS.
     */
    public LocationUpdaterResponse() {
        super(TransactionResult.SUCCESS);
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public void setStatusMessage(String mStatusMessage) {
        this.mStatusMessage = mStatusMessage;
    }

}
