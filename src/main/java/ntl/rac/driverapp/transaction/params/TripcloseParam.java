/*
 * Mutable holder for what is recorded at trip close: toll, permit, parking and advance charges, a
 * closing km and a separate mobile close km, closing date and time, a Location and a signature
 * File. Every member is a plain getter or setter with no validation, so amounts and readings stay
 * as text until a consumer converts them.
 */
package ntl.rac.driverapp.transaction.params;

import android.location.Location;

import java.io.File;

public class TripcloseParam implements IParams {
	/**
	 * Charges are strings, so an empty or non-numeric value passes through as is; each stays null
	 * until its setter runs.
	 */
	private String mTollcharge,mPermitcharge,mParkingcharge;

	private String mAdvancecharge;
	private String mClosekm, mClosingDate, mClosingTime, mMobileCloseKm;

	/**
	 * Holds a File, not a String, and stays null until setSignaturePath is called.
	 */
	private File mSignaturePath;
	private Location mUserLocation;

	public String getPermitcharge() {
		return mPermitcharge;
	}
	public void setPermitcharge(String mPermitcharge) {
		this.mPermitcharge = mPermitcharge;
	}
	public String getParkingcharge() {
		return mParkingcharge;
	}
	public void setParkingcharge(String mParkingcharge) {
		this.mParkingcharge = mParkingcharge;
	}
	public String getTollcharge() {
		return mTollcharge;
	}
	public void setTollcharge(String mTollcharge) {
		this.mTollcharge = mTollcharge;
	}
	public String getAdvancecharge() {
		return mAdvancecharge;
	}
	public void setAdvancecharge(String mAdvancecharge){
		this.mAdvancecharge=mAdvancecharge;
	}
	public String getClosekm() {
		return mClosekm;
	}
	public void setClosekm(String mClosekm) {
		this.mClosekm = mClosekm;
	}
	public String getClosingDate() {
		return mClosingDate;
	}
	public void setClosingDate(String mClosingDate) {
		this.mClosingDate = mClosingDate;
	}
	public String getClosingTime() {
		return mClosingTime;
	}
	public void setClosingTime(String mClosingTime) {
		this.mClosingTime = mClosingTime;
	}
	public String getMobileCloseKm() {
		return mMobileCloseKm;
	}
	public void setMobileCloseKm(String mMobileCloseKm) {
		this.mMobileCloseKm = mMobileCloseKm;
	}
	public Location getUserLocation() {
		return mUserLocation;
	}
	public void setUserLocation(Location mUserLocation) {
		this.mUserLocation = mUserLocation;
	}
	public File getSignaturePath() {
		return mSignaturePath;
	}
	public void setSignaturePath(File mSignaturePath) {
		this.mSignaturePath = mSignaturePath;
	}
}
