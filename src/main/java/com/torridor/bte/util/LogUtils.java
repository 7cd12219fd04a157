package com.torridor.bte.util;

import android.util.Log;

/**
 * Writes to the Android log. A null message is logged as "null".
 */
public class LogUtils {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
