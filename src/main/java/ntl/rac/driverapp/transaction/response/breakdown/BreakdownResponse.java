/*
 * Represents the reply to a breakdown report; it adds nothing to NtlBaseResponse, so only the
 * "Apiresponse" message and the result are available.
 */
package ntl.rac.driverapp.transaction.response.breakdown;

import ntl.rac.driverapp.transaction.response.NtlBaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

public class BreakdownResponse extends NtlBaseResponse {
    public BreakdownResponse() {
        super(TransactionResult.SUCCESS);
    }

    public BreakdownResponse(TransactionResult transactionResult) {
        super(transactionResult);
    }


}
