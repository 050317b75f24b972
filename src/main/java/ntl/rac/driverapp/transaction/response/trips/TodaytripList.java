/*
 * Wraps the list of today's trips, which Gson decodes from the reply's "Apiresponse" array,
 * alongside the TransactionResult from BaseResponse.
 */
package ntl.rac.driverapp.transaction.response.trips;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

public class TodaytripList extends BaseResponse{
    public TodaytripList(){
        super(TransactionResult.SUCCESS);
    }

    public TodaytripList(TransactionResult mFetcherResult) {

        super(mFetcherResult);
    }

    /**
     * Null rather than empty when the key is missing or the object comes from the error
     * constructor, so callers must check before iterating.
     */
    @SerializedName("Apiresponse")
    private List<Todaytrip> mTodaytrips;

    public List<Todaytrip> getTodaytripList() {
        return mTodaytrips;
    }

    public void setTodaytripList(List<Todaytrip> todaylist) {
        mTodaytrips = todaylist;
    }
}
