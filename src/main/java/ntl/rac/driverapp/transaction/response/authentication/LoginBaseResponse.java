/*
 * Wraps a login reply: Gson reads an integer "status" and a nested "login_details" object, which
 * becomes a LoginResponse carrying the driver's vehicle and site fields.
 */
package ntl.rac.driverapp.transaction.response.authentication;

import com.google.gson.annotations.SerializedName;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

/**
 * This class holds status response
 */

public class LoginBaseResponse extends BaseResponse {
    /**
     * A primitive, so it reads 0 when the key is absent rather than null.
     */
    @SerializedName("status")
    private int mStatus;

    /**
     * Null when the reply has no "login_details" key.
     */
    @SerializedName("login_details")
    private LoginResponse mLoginDetails ;


    public LoginBaseResponse(TransactionResult transactionResult) {
        super(transactionResult);
    }

    public LoginBaseResponse() {
        super(TransactionResult.SUCCESS);
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public LoginResponse getLoginDetails() {
        return mLoginDetails;
    }

    public void setLoginDetails(LoginResponse loginDetails) {
        this.mLoginDetails = loginDetails;
    }
}
