/*
 * Stand-in for Google Play services' PendingResult (com.google.android.gms.common.api): a result
 * that a worker thread sets later; the callback gets it on the main thread, never after cancel().
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private R result;
    private ResultCallback<? super R> callback;
    private boolean canceled;

    public synchronized void setResultCallback(ResultCallback<? super R> callback) {
        this.callback = callback;
        deliverIfReady();
    }

    public synchronized void cancel() {
        canceled = true;
        callback = null;
    }

    private synchronized boolean isCanceled() {
        return canceled;
    }

    /** Called by the stand-in API that produced this pending result once the answer is there. */
    public synchronized void setResult(R result) {
        if (this.result == null && !canceled) {
            this.result = result;
            deliverIfReady();
        }
    }

    private void deliverIfReady() {
        if (result == null || callback == null || canceled) {
            return;
        }
        final ResultCallback<? super R> target = callback;
        final R delivered = result;
        callback = null;
        mainHandler.post(() -> {
            if (!isCanceled()) {
                target.onResult(delivered);
            }
        });
    }
}
