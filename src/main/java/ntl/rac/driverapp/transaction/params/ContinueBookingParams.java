/*
 * Mutable holder for trip date, time, cab type, trip type and reporting place, plus that place's
 * coordinates as a LatLng. Every field starts null and is filled through its setter, and values
 * are kept exactly as given without parsing or checks.
 */
package ntl.rac.driverapp.transaction.params;

import com.google.android.gms.maps.model.LatLng;

public class ContinueBookingParams implements IParams {

    /**
     * Date and time are plain strings, so their format is whatever the caller supplies.
     */
    private String mTripDate, mTripTime, mCabType, mReportingPlace,mTripType;

    /**
     * Stored apart from the reporting place text; nothing here keeps the two consistent.
     */
    private LatLng mReportingPlaceLatLong;

    public String getTripDate() {
        return mTripDate;
    }

    public void setTripDate(String mTripDate) {
        this.mTripDate = mTripDate;
    }

    public String getTripTime() {
        return mTripTime;
    }

    public void setTripTime(String mTripTime) {
        this.mTripTime = mTripTime;
    }

    public String getCabType() {
        return mCabType;
    }

    public void setCabType(String mCabType) {
        this.mCabType = mCabType;
    }

    public String getReportingPlace() {
        return mReportingPlace;
    }

    public void setReportingPlace(String mReportingPlace) {
        this.mReportingPlace = mReportingPlace;
    }

    public String getTripType() {
        return mTripType;
    }

    public void setTripType(String mTripType) {
        this.mTripType = mTripType;
    }

    public LatLng getReportingPlaceLatLong() {
        return mReportingPlaceLatLong;
    }

    public void setReportingPlaceLatLong(LatLng mReportingPlaceLatLong) {
        this.mReportingPlaceLatLong = mReportingPlaceLatLong;
    }

}
