/*
 * Pairs an employee id with an OTP value; both strings are set once in the constructor and only
 * read afterwards.
 */
package ntl.rac.driverapp.transaction.params;

public class EmployeeotpParam implements IParams {

    private String mEmpid;
    private String mEmpOtp;

    public EmployeeotpParam(String empId, String empOtp) {
        mEmpid = empId;
        mEmpOtp = empOtp;
    }

    public String getEmpid() {
        return mEmpid;
    }

    public String getEmpOtp() {
        return mEmpOtp;
    }
}
