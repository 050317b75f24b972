/*
 * Holds the reply to a continue-booking request, where the "Apiresponse" key carries a status
 * string kept in mStatus.
 */
package ntl.rac.driverapp.transaction.response.continuebooking;

import com.google.gson.annotations.SerializedName;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

/**
 * Response for continue booking
 */

public class ContinueBookingResponse extends BaseResponse {

    /**
     * Must be a JSON string; an object or array under this key makes Gson fail to parse the reply.
     */
    @SerializedName("Apiresponse")
    private String mStatus;


    public ContinueBookingResponse(TransactionResult mFetcherResult) {
        super(mFetcherResult);
    }

    public ContinueBookingResponse() {
        super(TransactionResult.SUCCESS);
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }
}
