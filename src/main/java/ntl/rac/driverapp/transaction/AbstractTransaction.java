package ntl.rac.driverapp.transaction;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ntl.rac.driverapp.RacApplication;

/**
 * Base of every transaction: keeps the params and the response handler, and sends the response to
 * that handler, which posts it on {@link ntl.rac.driverapp.utils.SBus}.
 */
public abstract class AbstractTransaction<P, T> implements ITransaction<P, T> {

    private P mParams;

    private Handler mResponseHandler;

    @Override
    public int onPreExecute() {
        return EXECUTE_IN_VOLLEY_THREAD;
    }

    @Override
    public void setParams(P params) {
        mParams = params;
    }

    public P getParams() {
        return mParams;
    }

    @Override
    public void setResponseHandler(Handler responseHandler) {
        mResponseHandler = responseHandler;
    }

    protected Context getContext() {
        return RacApplication.getInstance();
    }

    /**
     * Sends the response as the obj of a Message to the response handler.
     */
    protected void deliverResponse(T response) {
        Message message = mResponseHandler.obtainMessage();
        message.obj = response;
        mResponseHandler.sendMessage(message);
    }

    /**
     * Work of a transaction run in {@link ITransaction#EXECUTE_IN_WORKER_THREAD} mode.
     */
    @Override
    public void run() {
    }
}
