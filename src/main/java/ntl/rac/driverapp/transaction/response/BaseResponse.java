package ntl.rac.driverapp.transaction.response;

/**
 * Base response to be extended by all the other responses
 */

public class BaseResponse implements ITransactionResponse{
    private final TransactionResult mFetcherResult;

    /**
     * Protected, so only subclasses and this package can build it; the result is fixed once set.
     */
    protected BaseResponse(TransactionResult mFetcherResult) {
        this.mFetcherResult = mFetcherResult;
    }

    public TransactionResult getFetcherResult() {
        return mFetcherResult;
    }
}
