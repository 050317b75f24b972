/*
 * Shared parent for replies whose only payload is the "Apiresponse" string, which Gson reads into
 * a message that subclasses inherit along with the result.
 */
package ntl.rac.driverapp.transaction.response;

import com.google.gson.annotations.SerializedName;

public class NtlBaseResponse extends BaseResponse {
    @SerializedName("Apiresponse")
    private String str_Message;


    public NtlBaseResponse(TransactionResult transactionResult) {
        super(transactionResult);
    }

    /**
     * Used when Gson parses a reply, so the reply is marked SUCCESS.
     */
    public NtlBaseResponse() {
        super(TransactionResult.SUCCESS);
    }

    public String getMessage() {
        return str_Message;
    }

    public void setMessage(String message) {
        this.str_Message = message;
    }

}
