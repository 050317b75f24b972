/*
 * Response that carries only a TransactionResult: the no-argument constructor marks it SUCCESS,
 * and the other keeps whatever result the caller passes.
 */
package ntl.rac.driverapp.transaction.response.intime;

import ntl.rac.driverapp.transaction.response.NtlBaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

public class Intimeresponse extends NtlBaseResponse {
    public Intimeresponse(){

        super(TransactionResult.SUCCESS);
    }

    public Intimeresponse(TransactionResult mFetcherResult){
        super(mFetcherResult);
    }
}
