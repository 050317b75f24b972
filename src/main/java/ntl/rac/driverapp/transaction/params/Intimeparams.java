/*
 * Carries no values; the in-time request reads every input from PrefUtils.
 */
package ntl.rac.driverapp.transaction.params;

public class Intimeparams implements IParams {

    public Intimeparams() {
    }

}
