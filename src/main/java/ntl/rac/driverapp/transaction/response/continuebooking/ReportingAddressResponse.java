/*
 * Holds reporting address locations: Gson parses the "Apiresponse" object into
 * ReposrtingAddressDetails, whose "location" array becomes a list of strings, following the same
 * nesting as CabModelResponse and TripTypeResponse.
 */
package ntl.rac.driverapp.transaction.response.continuebooking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

/**
 * Response holding reporting address locations
 */

public class ReportingAddressResponse extends BaseResponse {

    /**
     * Null if the reply lacks "Apiresponse", in which case getResponseString returns null and the
     * list is out of reach.
     */
    @SerializedName("Apiresponse")
    private ReposrtingAddressDetails mResponseString;


    public ReportingAddressResponse(TransactionResult mFetcherResult) {
        super(mFetcherResult);
    }

    public ReportingAddressResponse() {
        super(TransactionResult.SUCCESS);
    }

    public ReposrtingAddressDetails getResponseString() {
        return mResponseString;
    }

    public void setResponseString(ReposrtingAddressDetails mResponseString) {
        this.mResponseString = mResponseString;
    }


    /**
     * Static nested class, so Gson can create it without an outer instance.
     */
    public static class ReposrtingAddressDetails{

        @SerializedName("location")
        private List<String> mAddressLocation;

        public List<String> getAddressLocation() {
            return mAddressLocation;
        }

        public void setAddressLocation(List<String> mAddressLocation) {
            this.mAddressLocation = mAddressLocation;
        }
    }
}
