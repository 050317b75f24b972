/*
 * Serves both login and logout. The three-argument constructor fills mobile and vehicle numbers
 * and the two-argument one only the logout reason; each sets the status. Fields a constructor
 * skips stay null.
 */
package ntl.rac.driverapp.transaction.params;

public class LoginParam implements IParams {
	String mDriverMobileNumber, mDriverVehicleNumber, mLogoutReason,mStatus;


	public String getmStatus() {
		return mStatus;
	}

	public LoginParam(String mobilenumber, String vehicleNumber,String Status){
		this.mDriverMobileNumber=mobilenumber;
		this.mDriverVehicleNumber=vehicleNumber;
		this.mStatus=Status;
	}

	public LoginParam(String reason,String Status){
		this.mLogoutReason=reason;
		this.mStatus=Status;
	}

	public String getDriverMobileNumber() {
		return mDriverMobileNumber;
	}

	public String getDriverVehicleNumber() {
		return mDriverVehicleNumber;
	}



	public String getLogoutReason(){
		return mLogoutReason;
	}
}
