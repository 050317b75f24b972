/*
 * Response with no payload of its own: the no-argument constructor records SUCCESS, and the other
 * stores the supplied TransactionResult.
 */
package ntl.rac.driverapp.transaction.response.tripclose;

import ntl.rac.driverapp.transaction.response.NtlBaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

public class TripcloseResponse extends NtlBaseResponse {
    public TripcloseResponse(){
        super(TransactionResult.SUCCESS);
    }
    public TripcloseResponse(TransactionResult mFetcherResult) {
        super(mFetcherResult);
    }

}
