/*
 * Shows a short crash-notice toast using the CrashHandler's context. CrashHandler posts it to its
 * handler thread after a crash log has been written.
 */
package com.torridor.bte.util;

import android.widget.Toast;

import com.torridor.bte.R;

class ToastRunnable implements Runnable {
    final CrashHandler crashHandler;
    ToastRunnable(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }
    @Override
    public void run() {
        Toast.makeText(crashHandler.context, crashHandler.context.getString(R.string.crash_happened), Toast.LENGTH_SHORT).show();
    }
}
