/*
 * Holds the reply about an own vehicle, with the same shape as LoginBaseResponse: an integer
 * "status" and a nested "login_details" parsed into a LoginResponse.
 */
package ntl.rac.driverapp.transaction.response.authentication;

import com.google.gson.annotations.SerializedName;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

public class OwnVehicleResponse extends BaseResponse {


    /**
     * Stays 0 if the key is missing, as a primitive int.
     */
    @SerializedName("status")
    private int mStatus;

    @SerializedName("login_details")
    private LoginResponse mLoginDetails ;


    public OwnVehicleResponse(TransactionResult transactionResult) {
        super(transactionResult);
    }

    /**
     * Gson uses this constructor, so parsed replies start as SUCCESS.
     */
    public OwnVehicleResponse() {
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
