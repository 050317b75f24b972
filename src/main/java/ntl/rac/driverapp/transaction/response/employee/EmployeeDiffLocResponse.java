/*
 * Holds the reply for an employee at a different location, with a status string under
 * "Apiresponse" and an "Intime" string, the same shape as EmployeeArraivedResponse.
 */
package ntl.rac.driverapp.transaction.response.employee;

import com.google.gson.annotations.SerializedName;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

public class EmployeeDiffLocResponse extends BaseResponse {

    @SerializedName("Apiresponse")
    private String mStatus;

    /**
     * Null if the reply carries no "Intime" key.
     */
    @SerializedName("Intime")
    private String mIntime;


    /**
     * Parsed replies come through here and start as SUCCESS.
     */
    public EmployeeDiffLocResponse() {
        super(TransactionResult.SUCCESS);
    }

    public EmployeeDiffLocResponse(TransactionResult transactionResult) {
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
