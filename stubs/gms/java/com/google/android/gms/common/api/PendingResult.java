// Part of the Play services stand-in: the result of an API call, ready when the call returns.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {

    private final R mResult;

    protected PendingResult(R result) {
        mResult = result;
    }

    public R await() {
        return mResult;
    }

    public R await(long time, TimeUnit unit) {
        return mResult;
    }

    /**
     * The callback gets the result on the main thread.
     */
    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(mResult);
            }
        });
    }
}
