package ntl.rac.driverapp.transaction.response;

/**
 * Outcome of a transaction. The message is kept on the constant itself, so it holds the text of the
 * last transaction that set it.
 */
public enum TransactionResult {

    SUCCESS,
    FAIL,
    NO_NETWORK_CONNECTION;

    private String mMessage;

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
