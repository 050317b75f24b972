/*
 * Holds the available trip types: the "Apiresponse" object is parsed into TripTypeDetails, and its
 * "triptype" array becomes a list of strings.
 */
package ntl.rac.driverapp.transaction.response.continuebooking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

/**
 * Response class for trip type
 */

public class TripTypeResponse extends BaseResponse {


    /**
     * Expects a JSON object here; a string under "Apiresponse" would not parse into
     * TripTypeDetails.
     */
    @SerializedName("Apiresponse")
    private TripTypeDetails mResponseString;


    public TripTypeResponse(TransactionResult mFetcherResult) {
        super(mFetcherResult);
    }

    public TripTypeResponse() {
        super(TransactionResult.SUCCESS);
    }

    public TripTypeDetails getResponseString() {
        return mResponseString;
    }

    public void setResponseString(TripTypeDetails mResponseString) {
        this.mResponseString = mResponseString;
    }


    public static class TripTypeDetails{

        /**
         * Null when "triptype" is missing; an empty array gives an empty list instead.
         */
        @SerializedName("triptype")
        private List<String> mTripType;

        public List<String> getTripType() {
            return mTripType;
        }

        public void setTripType(List<String> mTripType) {
            this.mTripType = mTripType;
        }
    }


}
