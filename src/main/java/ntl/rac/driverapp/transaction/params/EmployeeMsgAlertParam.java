/*
 * Immutable bundle for an alert: current latitude and longitude, employee latitude and longitude,
 * a distance, a trip status and a radius. All seven are strings fixed in the constructor, so
 * numeric conversion and units are left to whoever builds or sends them.
 */
package ntl.rac.driverapp.transaction.params;

public class EmployeeMsgAlertParam implements IParams {

    private final String mCurr_latitude;
    private final String mCurr_longitude;
    private final String mEmp_latitude;
    private final String mEmp_longitude;
    private final String mDistance;
    private final String mTrip_status;
    private final String mRadius;

    /**
     * Every parameter is a String, so swapping current and employee coordinates would still
     * compile; keep this argument order.
     */
    public EmployeeMsgAlertParam(String curr_latitude, String curr_longitude, String emp_latitude, String emp_longitude, String distance, String trip_status, String radius) {
        mCurr_latitude = curr_latitude;
        mCurr_longitude = curr_longitude;
        mEmp_latitude = emp_latitude;
        mEmp_longitude = emp_longitude;
        mDistance = distance;
        mTrip_status = trip_status;
        mRadius = radius;
    }

    public String getmCurr_latitude() {
        return mCurr_latitude;
    }

    public String getmCurr_longitude() {
        return mCurr_longitude;
    }

    public String getmEmp_latitude() {
        return mEmp_latitude;
    }

    public String getmEmp_longitude() {
        return mEmp_longitude;
    }

    public String getmDistance() {
        return mDistance;
    }

    public String getmTrip_status() {
        return mTrip_status;
    }

    public String getmRadius() {
        return mRadius;
    }
}
