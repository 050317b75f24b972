/*
 * Describes one assigned trip, which Gson decodes from an element of the "Apiresponse" array in
 * TodaytripList. It holds text fields for route, pickup, date and status, plus two integer
 * app-control values. Besides the server fields, it carries a local id and accepted/rejected flags
 * that can be set after decoding. Every server value except the two integers is kept as a String,
 * including the employee count.
 */
package ntl.rac.driverapp.transaction.response.trips;

import com.google.gson.annotations.SerializedName;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

public class Todaytrip extends BaseResponse {
    @SerializedName("pick_location")
    private String mPicklocation;

    /**
     * Kept as text, so callers must parse it before using it as a number.
     */
    @SerializedName("emp_count")
    private String mEmpCount;

    @SerializedName("route_id")
    private String mRouteid;

    @SerializedName("trip_date")
    private String mTripDate;

    @SerializedName("trip_status")
    private String mTripStatus;

    @SerializedName("pickup_time")
    private String mPicktime;

    /**
     * Both ints default to 0 when the reply omits their keys, so a 0 cannot be told apart from a
     * missing value.
     */
    @SerializedName("AppVersion")
    private int mAppVersion;

    @SerializedName("AutoLogout")
    private int mAutoLogout;

    public int getmAppVersion() {
        return mAppVersion;
    }

    public int getmAutoLogout() {
        return mAutoLogout;
    }

    public Todaytrip(){
        super(TransactionResult.SUCCESS);
    }

    /**
     * Declared apart from the other server fields but mapped the same way, from "cab_model".
     */
    @SerializedName("cab_model")
    private String mCabModelValue;


    public Todaytrip(TransactionResult mFetcherResult){
        super(mFetcherResult);
    }

    public String getRouteid() {
        return mRouteid;
    }

    public void setRouteid(String routeid) {
        mRouteid = routeid;
    }

    public String getPicklocation() {
        return mPicklocation;
    }

    public void setPicklocation(String  picklocation) {
        mPicklocation = picklocation;
    }

    public String getEmpCount() {
        return mEmpCount;
    }

    public void setEmpCount(String empcount) {
        mEmpCount = empcount;
    }

    public String getTripDate() {
        return mTripDate;
    }

    public void setTripDate(String tripdate) {
        mTripDate = tripdate;
    }

    public String getTripstatus() {
        return mTripStatus;
    }

    public void setTripstatus(String tripstatus) {
        mTripStatus = tripstatus;
    }

    public String getPickuptime() {
        return mPicktime;
    }

    public void setPickuptime(String pickuptime) {
        mPicktime = pickuptime;
    }
    private int todaytripLocalId;

    public int getTodaytripLocalId() {
        return todaytripLocalId;
    }

    public void setTodaytripLocalId(int todaytripLocalId) {
        this.todaytripLocalId = todaytripLocalId;
    }

    /**
     * Independent of isRejected: both start false and change only through their setters or a reply
     * key with the same field name.
     */
    private boolean isAccepted;
    public boolean isAccepted() {
        return isAccepted;
    }
    public void setAccepted(boolean isAccepted) {
        this.isAccepted = isAccepted;
    }

    private boolean isRejected;

    public boolean isRejected() {
        return isRejected;
    }

    public void setRejected(boolean isRejected) {
        this.isRejected = isRejected;
    }

    public String getCabModelValue() {
        return mCabModelValue;
    }

    public void setCabModelValue(String mCabModelValue) {
        this.mCabModelValue = mCabModelValue;
    }
}
