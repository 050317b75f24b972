/*
 * Gson target for the starting-kilometre call. It holds two integer codes read from the reply's
 * "Apiresponse" and "Intime" keys, on top of the TransactionResult kept by BaseResponse.
 */
package ntl.rac.driverapp.transaction.response.startingkm;

import com.google.gson.annotations.SerializedName;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

public class StartingKmResponse extends BaseResponse {


    public StartingKmResponse(TransactionResult mFetcherResult) {
        super(mFetcherResult);
    }

    /**
     * Stays 0 when the key is absent, because Gson leaves unmatched int fields at their default.
     */
    @SerializedName("Apiresponse")
    private int mStatus;


    @SerializedName("Intime")
    private int mInTimeStatus;

    /**
     * Used when decoding a reply; the constructor that takes a TransactionResult builds error or
     * no-network results.
     */
    public StartingKmResponse(){
        super(TransactionResult.SUCCESS);
    }


    public int getStatus(){
        return mStatus;
    }

    public void setStatus(int status){
        this.mStatus=status;
    }

    public int getInTimeStatus(){
        return mInTimeStatus;
    }

    public void setInTimeStatus(int mInTimeStatus){
        this.mInTimeStatus = mInTimeStatus;
    }
}
