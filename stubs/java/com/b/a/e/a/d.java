// Replacement of the obfuscated utility library com.b.a, written from the app's callers; not the original library.
package com.b.a.e.a;

/**
 * Callback of a request. All methods are called on the main thread.
 */
public abstract class d<T> {

    public d() {
    }

    public void onStart() {
    }

    public void onCancelled() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(com.b.a.e.h<T> responseInfo);

    public abstract void onFailure(com.b.a.d.c error, String msg);
}
