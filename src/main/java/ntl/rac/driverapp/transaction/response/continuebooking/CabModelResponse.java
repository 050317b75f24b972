/*
 * Holds the list of cab models: the "Apiresponse" key is expected to be a JSON object, parsed into
 * CabModelDetails, whose "cabtype" array becomes a list of strings.
 */
package ntl.rac.driverapp.transaction.response.continuebooking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

/**
 * Response for cab model
 */

public class CabModelResponse extends BaseResponse {


    /**
     * Unlike the string replies, this key must hold an object; a plain string here fails to parse
     * into CabModelDetails.
     */
    @SerializedName("Apiresponse")
    private CabModelDetails mResponseString;


    public CabModelResponse(TransactionResult mFetcherResult) {
        super(mFetcherResult);
    }

    public CabModelResponse() {
        super(TransactionResult.SUCCESS);
    }

    public CabModelDetails getResponseString() {
        return mResponseString;
    }

    public void setResponseString(CabModelDetails mResponseString) {
        this.mResponseString = mResponseString;
    }

    public static class CabModelDetails{

        /**
         * Null when "cabtype" is absent.
         */
        @SerializedName("cabtype")
        private List<String> mCabModel;

        public List<String> getCabModel() {
            return mCabModel;
        }

        public void setCabModel(List<String> mCabModel) {
            this.mCabModel = mCabModel;
        }
    }

}
