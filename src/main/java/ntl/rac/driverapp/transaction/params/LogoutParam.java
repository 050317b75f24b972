/*
 * Immutable pair of the driver's mobile number and a logout reason, both fixed in the constructor
 * with the mobile number first.
 */
package ntl.rac.driverapp.transaction.params;

public class LogoutParam implements IParams {
	private final String mLogoutReason;
	private final String mDriverMobilenumber;

	public LogoutParam(String mobilenumber,String reason) {
		this.mDriverMobilenumber=mobilenumber;
		this.mLogoutReason=reason;
	}
	public String getDriverMobilenumber() {
		return mDriverMobilenumber;
	}

	public String getLogoutReason() {
		return mLogoutReason;
	}
}
