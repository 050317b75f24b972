/*
 * Represents the reply to a logout, with no fields of its own; the "Apiresponse" message and the
 * result both come from NtlBaseResponse.
 */
package ntl.rac.driverapp.transaction.response.authentication;

import ntl.rac.driverapp.transaction.response.NtlBaseResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;

public class LogoutResponse extends NtlBaseResponse {

    public LogoutResponse() {
        super(TransactionResult.SUCCESS);
    }

    public LogoutResponse(TransactionResult transactionResult) {
        super(transactionResult);
    }
}
