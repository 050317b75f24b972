/*
 * Holds the reply to an employee no-show, with a status string from "Apiresponse" and an "Intime"
 * string, shaped like the other employee replies.
 */
package ntl.rac.driverapp.transaction.response.employee;

import com.google.gson.annotations.SerializedName;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

public class EmployeeNoshowResponse extends BaseResponse {

    @SerializedName("Apiresponse")
    private String mStatus;

    /**
     * Kept as text; null when the key is absent.
     */
    @SerializedName("Intime")
    private String mIntime;


    /**
     * Gson parses through this constructor, so every parsed reply starts as SUCCESS.
     */
    public EmployeeNoshowResponse() {
        super(TransactionResult.SUCCESS);
    }

    public EmployeeNoshowResponse(TransactionResult transactionResult) {
        super(transactionResult);
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getIntime() {
        return mIntime;
    }

    public void setIntime(String intime) {
        this.mIntime = intime;
    }

}
