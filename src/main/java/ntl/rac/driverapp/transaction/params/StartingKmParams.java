/*
 * Mutable holder for a starting kilometre reading kept as text and an integer action value.
 */
package ntl.rac.driverapp.transaction.params;

public class StartingKmParams implements IParams {

    private String mStartingKm;
    /**
     * Stays 0 until setActionValue is called.
     */
    private int mActionValue;

    public String getStartingKm() {
        return mStartingKm;
    }

    public void setStartingKm(String mStartingKm) {
        this.mStartingKm = mStartingKm;
    }

    public int getActionValue() {
        return mActionValue;
    }

    public void setActionValue(int mActionValue) {
        this.mActionValue = mActionValue;
    }
}
