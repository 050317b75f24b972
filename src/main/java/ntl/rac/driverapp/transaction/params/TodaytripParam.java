/*
 * Holds one driver id, passed in as userid and returned by getUserId.
 */
package ntl.rac.driverapp.transaction.params;

public class TodaytripParam implements IParams {
	private final String mDriverId;

	public TodaytripParam(String userid) {
		this.mDriverId=userid;
	}
	public String getUserId() {
		return mDriverId;
	}
}
