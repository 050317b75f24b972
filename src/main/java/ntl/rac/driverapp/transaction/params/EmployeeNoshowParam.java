/*
 * Holds the no-show reason entered for an employee, set in the constructor and returned as given.
 */
package ntl.rac.driverapp.transaction.params;

public class EmployeeNoshowParam implements IParams {

    private String mEmpNoshowreason;

    public EmployeeNoshowParam(String empNoshowreason) {
        mEmpNoshowreason = empNoshowreason;
    }

    public String getEmpNoshowReason() {
        return mEmpNoshowreason;
    }
}
