/*
 * Holds the reply to marking an employee as arrived: a status string from "Apiresponse" and a time
 * string from "Intime", both kept as sent.
 */
package ntl.rac.driverapp.transaction.response.employee;

import com.google.gson.annotations.SerializedName;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

public class EmployeeArraivedResponse extends BaseResponse {
    @SerializedName("Apiresponse")
    private String mStatus;

    /**
     * Kept as raw text; nothing here parses it as a time.
     */
    @SerializedName("Intime")
    private String mIntime;


    /**
     * Gson uses this one, so parsed replies are SUCCESS.
     */
    public EmployeeArraivedResponse() {
        super(TransactionResult.SUCCESS);
    }

    public EmployeeArraivedResponse(TransactionResult transactionResult) {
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
