package ntl.rac.driverapp.transaction;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Represents the Fetcher that can be run on a Thread Pool run on the Application. <br/>
 * It follows Volley Execution Strategy too. <br> There are 3 ways to make a request <br>
 * <p/>
 * <ol>
 * <li><b>Volley Thread:</b> Ex.If we want to make a network call, we can make the request on volley thread and listen for a callback </li>
 * <br>
 * <li><b>Worker Thread:</b> Ex.If we want to perform some DB operations, we can use worker thread, an <b>Async Task</b> like structure </li>
 * <br>
 * <li><b>Main-Thread:</b> Ex.If we want to execute an operation on main thread. </li>
 * </ol>
 * <p/>
 * <p>After receiving the response the data is send using the handler callback that is initiated
 * by {@link ntl.rac.driverapp.transaction.TransactionManager}. The {@link ntl.rac.driverapp.transaction.TransactionManager} posts the result that is set to
 * Android Message Object. </p>
 *
 */
public interface ITransaction<P, T> extends Response.Listener<T>,
        Response.ErrorListener, Runnable {

    /**
     * Used if this transaction is to be run on Volley thread
     */
    public static final int EXECUTE_IN_VOLLEY_THREAD = 1;

    /**
     * USed if the transaction is to be run on a worker thread
     */
    public static final int EXECUTE_IN_WORKER_THREAD = 2;

    /**
     * Used if the transaction is to be run on main thread
     */
    public static final int EXECUTE_IN_MAIN_THREAD   = 3;

    /**
     * Gets the Volley Request associated with the Transaction
     *
     * @return Volley Request
     */
    public Request<T> getVolleyRequest();

    /**
     * Returns the Execution Mode of the Transaction. Can be Volley Thread, Worker Thread or UI Thread. <br>
     * Should be one among {@link ntl.rac.driverapp.transaction.ITransaction#EXECUTE_IN_VOLLEY_THREAD},
     * {@link ntl.rac.driverapp.transaction.ITransaction#EXECUTE_IN_WORKER_THREAD} or {@link ntl.rac.driverapp.transaction.ITransaction#EXECUTE_IN_MAIN_THREAD}
     *
     * @return Execution Mode of the Transaction
     */
    public int onPreExecute();

    /**
     * Parameters to be used in the Transaction
     *
     * @param params to be used in the Transaction
     */
    public void setParams(P params);

    /**
     * Should be used for notifying the response to the caller via android
     * {@link android.os.Message} as well as {@link ntl.rac.driverapp.utils.SBus}
     *
     * @param responseHandler
     */
    public void setResponseHandler(Handler responseHandler);


}
