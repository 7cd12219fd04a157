// Replacement of the obfuscated utility library com.b.a, written from the app's callers; not the original library.
package com.b.a.g;

import android.util.Log;

/**
 * Logging.
 */
public class d {

    private static final String TAG = "com.b.a";

    public static void e(String msg, Throwable error) {
        Log.e(TAG, msg, error);
    }
}
