/*
 * Carries the breakdown reason text, set once in the constructor and returned unchanged.
 */
package ntl.rac.driverapp.transaction.params;

public class BreakdownParam implements IParams {

    private String mBreakdownreason;

    public BreakdownParam(String breakdown) {
        this.mBreakdownreason = breakdown;
    }

    public String getBreakdownreason() {
        return mBreakdownreason;
    }
}
