/*
 * Holds the reply to an employee OTP step: the "Apiresponse" status string and the "Intime"
 * string, with the result set by whichever constructor built it.
 */
package ntl.rac.driverapp.transaction.response.employee;

import com.google.gson.annotations.SerializedName;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

public class EmployeeOtpResponse extends BaseResponse {
    @SerializedName("Apiresponse")
    private String mStatus;

    /**
     * Raw text, not parsed as a time here.
     */
    @SerializedName("Intime")
    private String mIntime;

    /*Constructor*/

    public EmployeeOtpResponse() {
        // Reached when Gson parses a reply, so the result is SUCCESS.
        super(TransactionResult.SUCCESS);
    }

    public EmployeeOtpResponse(TransactionResult transactionResult) {
        super(transactionResult);
    }/*Constructor END*/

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
