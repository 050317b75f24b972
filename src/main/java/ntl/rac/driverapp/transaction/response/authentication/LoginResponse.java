/*
 * Holds the details of one login as parsed by Gson, nested under "login_details" in
 * LoginBaseResponse and OwnVehicleResponse. Each field is tied to a JSON key, and the getters and
 * setters only read or overwrite that field.
 */
package ntl.rac.driverapp.transaction.response.authentication;

import com.google.gson.annotations.SerializedName;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

/**
 * This class contains single login details
 */

public class LoginResponse extends BaseResponse {

    /**
     * Absent keys leave this and mAttachType at 0, since both are primitives.
     */
    @SerializedName("version")
    private int mVersion;

    @SerializedName("vehicleno")
    private String mVehicleno;

    /**
     * Kept as text exactly as sent; nothing here parses it into a number.
     */
    @SerializedName("closekm")
    private String mClosekm;

    @SerializedName("org_master_code")
    private String mMasterCode;

    @SerializedName("org_branch_code")
    private String mBranchCode;

    @SerializedName("sitename")
    private String mSiteName;

    @SerializedName("attach_type")
    private int mAttachType;


    @SerializedName("cabmodel")
    private String mCabModelName;

    public LoginResponse(TransactionResult mFetcherResult) {
        super(mFetcherResult);
    }

    /**
     * Gson calls this when building the nested object, so a parsed login detail reports SUCCESS of
     * its own, apart from the outer reply.
     */
    public LoginResponse() {
        super(TransactionResult.SUCCESS);
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        this.mVersion = version;
    }

    public String getVehicleno() {
        return mVehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.mVehicleno = vehicleno;
    }

    public String getClosekm() {
        return mClosekm;
    }

    public void setClosekm(String closekm) {
        this.mClosekm = closekm;
    }

    /**
     * The getter and setter names keep the m prefix of the field, unlike the other accessors.
     */
    public String getmMasterCode() {
        return mMasterCode;
    }

    public void setmMasterCode(String mMasterCode) {
        this.mMasterCode = mMasterCode;
    }

    public String getmBranchCode() {
        return mBranchCode;
    }

    public void setmBranchCode(String mBranchCode) {
        this.mBranchCode = mBranchCode;
    }

    public String getSitename() {
        return mSiteName;
    }

    public void setSitename(String sitename) {
        this.mSiteName = sitename;
    }

    public String getCabModelName() {
        return mCabModelName;
    }

    public void setCabModelName(String cabModelName) {
        this.mCabModelName = cabModelName;
    }

    public int getAttachType() {
        return mAttachType;
    }

    public void setAttachType(int attachType) {
        this.mAttachType = attachType;
    }
}
