/*
 * Immutable record of a route id, a trip status, a reject reason and the driver's Location, all
 * fixed by the single constructor.
 */
package ntl.rac.driverapp.transaction.params;

import android.location.Location;

public class TripstatusParam implements IParams {
	private final Location mDriverLocation;

	private final String mRouteid,mTripstatus,mRejectreason;
	/**
	 * All fields are final, so changing any value means building a new instance.
	 */
	public TripstatusParam(String routeid,String tripstatus,String rejectreason,Location Location){
		this.mRouteid=routeid;
		this.mTripstatus=tripstatus;
		this.mRejectreason=rejectreason;
		this.mDriverLocation=Location;

	}

	public String getRouteid() {
		return mRouteid;
	}
	public String getTripstatus() {
		return mTripstatus;
	}
	public String getrejectreason() {
		return mRejectreason;
	}

	public Location getDriverLocation() {
		return mDriverLocation;
	}
}
