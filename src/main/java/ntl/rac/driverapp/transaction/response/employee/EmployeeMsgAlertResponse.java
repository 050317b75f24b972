/*
 * Holds the reply to an employee message alert, carrying only the status string from "Apiresponse"
 * beside the inherited result.
 */
package ntl.rac.driverapp.transaction.response.employee;

import com.google.gson.annotations.SerializedName;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

public class EmployeeMsgAlertResponse extends BaseResponse {

    /**
     * Text only; null when the key is absent.
     */
    @SerializedName("Apiresponse")
    private String mStatus;



    /**
     * Gson builds replies through this constructor, so they report SUCCESS.
     */
    public EmployeeMsgAlertResponse() {
        super(TransactionResult.SUCCESS);
    }

    public EmployeeMsgAlertResponse(TransactionResult transactionResult) {
        super(transactionResult);
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

}
