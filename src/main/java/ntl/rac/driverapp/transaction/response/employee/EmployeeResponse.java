/*
 * Describes one employee on a trip as an element of the "Apiresponse" list in
 * EmployeeResponselist. Gson fills each annotated field from its JSON key, while employeeLocalId
 * has no annotation, so Gson matches it only to a key spelled exactly "employeeLocalId" and its
 * setter is the other way to fill it. Coordinates are kept as strings and the two radii as
 * doubles, and apart from the arrival radius every field has a plain getter and setter pair.
 */
package ntl.rac.driverapp.transaction.response.employee;

import com.google.gson.annotations.SerializedName;

import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

public class EmployeeResponse extends BaseResponse {


    /**
     * An int, so it is 0 until set or matched.
     */
    private int employeeLocalId;


    @SerializedName("company_code")
    private String mCompanycode;

    @SerializedName("division_code")
    private String mDivision;

    @SerializedName("emp_name")
    private String mEmpname;

    @SerializedName("emp_mobile")
    private String mEmpmobile;

    @SerializedName("pickup")
    private String mPickup;

    @SerializedName("pickup_time")
    private String mPickupTime;

    @SerializedName("tripdate")
    private String mTripdate;

    /**
     * Employee and trip statuses are free-form strings; nothing here checks their values.
     */
    @SerializedName("emp_status")
    private String mEmpstatus;

    @SerializedName("trip_status")
    private String mTripstatus;

    /**
     * Latitude and longitude are held as strings, so a caller needing numbers has to parse them
     * and handle null for a missing key.
     */
    @SerializedName("latitude")
    private String mLatitude;

    @SerializedName("longitude")
    private String mLongitude;

    @SerializedName("reporting_address")
    private String mReportingAddress;

    @SerializedName("special_ins")
    private String mSpecialInstructions;

    @SerializedName("cab_model")
    private String mCabModelValue;


    /**
     * Read from the "arrivel_radius" key; a missing key leaves 0.0. It has a getter but no setter,
     * so only deserialization or reflection fills it.
     */
    @SerializedName("arrivel_radius")
    private double mArrivelRadius;


    /**
     * Filled from the "radius" key, not a key matching the field name; 0.0 when absent.
     */
    @SerializedName("radius")
    private double mApprovedRadius;

    public double getmArrivelRadius() {
        return mArrivelRadius;
    }

    public double getmApprovedRadius() {
        return mApprovedRadius;
    }

    public void setmApprovedRadius(double mApprovedRadius) {
        this.mApprovedRadius = mApprovedRadius;
    }

    /**
     * The only constructor is protected and takes the result, so code outside the package, other
     * than subclasses, cannot create an employee with new; there is no no-argument constructor.
     */
    protected EmployeeResponse(TransactionResult mFetcherResult) {
        super(mFetcherResult);
    }

    public int getEmployeeLocalId() {
        return employeeLocalId;
    }

    public void setEmployeeLocalId(int employeeLocalId) {
        this.employeeLocalId = employeeLocalId;
    }

    public String getCompanycode() {
        return mCompanycode;
    }

    public void setCompanycode(String companycode) {
        this.mCompanycode = companycode;
    }

    /**
     * The accessor is named for a division code while the field is mDivision and the JSON key is
     * "division_code".
     */
    public String getDivisioncode() {
        return mDivision;
    }

    public void setDivisioncode(String divisioncode) {
        this.mDivision = divisioncode;
    }

    public String getEmpname() {
        return mEmpname;
    }

    public void setEmpname(String empname) {
        this.mEmpname = empname;
    }

    public String getEmpmobile() {
        return mEmpmobile;
    }

    public void setEmpmobile(String empmobile) {
        this.mEmpmobile = empmobile;
    }

    public String getPickup() {
        return mPickup;
    }

    public void setPickup(String pickup) {
        this.mPickup = pickup;
    }

    public String getPickupTime() {
        return mPickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.mPickupTime = pickupTime;
    }

    public String getTripdate() {
        return mTripdate;
    }

    public void setTripdate(String tripdate) {
        this.mTripdate = tripdate;
    }

    public String getEmpstatus() {
        return mEmpstatus;
    }

    public void setEmpstatus(String empstatus) {
        this.mEmpstatus = empstatus;
    }

    public String getTripstatus() {
        return mTripstatus;
    }

    public void setTripstatus(String tripstatus) {
        this.mTripstatus = tripstatus;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }

    public String getReportingAddress() {
        return mReportingAddress;
    }

    public void setReportingAddress(String reportingAddress) {
        this.mReportingAddress = reportingAddress;
    }

    public String getSpecialInstructions() {
        return mSpecialInstructions;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.mSpecialInstructions = specialInstructions;
    }

    public String getCabModelValue() {
        return mCabModelValue;
    }

    public void setCabModelValue(String cabModelValue) {
        this.mCabModelValue = cabModelValue;
    }

}
