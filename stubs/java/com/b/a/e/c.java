// Replacement of the obfuscated utility library com.b.a, written from the app's callers; not the original library.
package com.b.a.e;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;

/**
 * Handle of one request started by {@link com.b.a.g_2}. The request's callbacks are posted to
 * the main thread; once the request is cancelled, only onCancelled() reaches the callback.
 */
public class c<T> {

    private final com.b.a.e.a.d<T> callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile boolean succeeded;
    private volatile HttpURLConnection connection;

    public c(com.b.a.e.a.d<T> callback) {
        this.callback = callback;
    }

    /**
     * Stops the transfer and calls onCancelled() at once (posted to the main thread when called
     * from another thread), also after a failure. Does nothing if already cancelled or succeeded.
     */
    public void cancel() {
        if (cancelled || succeeded) {
            return;
        }
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onCancelled();
        } else {
            mainHandler.post(callback::onCancelled);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** The connection that cancel() closes. */
    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    public void postStart() {
        post(callback::onStart);
    }

    public void postLoading(long total, long current) {
        post(() -> callback.onLoading(total, current, false));
    }

    public void postSuccess(T result) {
        post(() -> {
            succeeded = true;
            h<T> info = new h<T>();
            info.result = result;
            callback.onSuccess(info);
        });
    }

    public void postFailure(com.b.a.d.c error, String msg) {
        post(() -> callback.onFailure(error, msg));
    }

    /** Runs the call on the main thread unless the request has been cancelled by then. */
    private void post(Runnable call) {
        mainHandler.post(() -> {
            if (!cancelled) {
                call.run();
            }
        });
    }
}
