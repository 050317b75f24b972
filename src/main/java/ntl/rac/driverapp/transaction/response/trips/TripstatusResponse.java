/*
 * Status response that stores only a TransactionResult: SUCCESS when built without arguments,
 * otherwise the given result.
 */
package ntl.rac.driverapp.transaction.response.trips;

import ntl.rac.driverapp.transaction.response.NtlBaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

public class TripstatusResponse extends NtlBaseResponse {
    public TripstatusResponse(){
        super(TransactionResult.SUCCESS);
    }
    public TripstatusResponse(TransactionResult mFetcherResult) {
        super(mFetcherResult);
    }
}
