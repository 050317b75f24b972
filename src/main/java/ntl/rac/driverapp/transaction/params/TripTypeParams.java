/*
 * Carries no values; it only fills an IParams slot.
 */
package ntl.rac.driverapp.transaction.params;

public class TripTypeParams implements IParams {


    public TripTypeParams() {
    }
}
