/*
 * Holds the employee list for a trip: Gson parses the "Apiresponse" array into EmployeeResponse
 * elements, and the getter hands back that same list.
 */
package ntl.rac.driverapp.transaction.response.employee;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

/**
 * This class contains employee details extends base response
 */

public class EmployeeResponselist extends BaseResponse {

    /**
     * Null if the key is absent; an empty array gives an empty list. A string under this key fails
     * to parse.
     */
    @SerializedName("Apiresponse")
    private List<EmployeeResponse> mEmployee;

    /*Constructor START*/
    public EmployeeResponselist(TransactionResult transactionResult) {
        super(transactionResult);
    }

    public EmployeeResponselist() {
        super(TransactionResult.SUCCESS);
    }
    /*Constructor END*/

    public List<EmployeeResponse> getEmployeeDetails() {
        return mEmployee;
    }

    public void setEmployeeDetails(List<EmployeeResponse> employeedetails) {
        this.mEmployee = employeedetails;
    }
}
