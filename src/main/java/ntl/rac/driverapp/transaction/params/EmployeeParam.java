/*
 * Immutable carrier of one route id, which the employee-details request sends as route_id.
 */
package ntl.rac.driverapp.transaction.params;

public class EmployeeParam implements IParams {

    private final String mRouteid;

    public EmployeeParam(String routeid) {
        this.mRouteid = routeid;
    }

    public String getRouteid() {
        return mRouteid;
    }
}
