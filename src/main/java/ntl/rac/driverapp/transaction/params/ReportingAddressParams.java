/*
 * Parameter type for IParams that holds no fields and no state.
 */
package ntl.rac.driverapp.transaction.params;

public class ReportingAddressParams implements IParams {

    /**
     * No-argument constructor that sets nothing.
     */
    public ReportingAddressParams() {
    }

}
