/*
 * Catches uncaught exceptions for the whole process, writes each crash to a log file, shows a
 * crash toast and then ends the process. The constructor registers this object as the default
 * handler, keeps the handler it replaces, and starts a background thread that the toast is posted
 * to. When the log cannot be written and an earlier handler exists, the crash is passed to that
 * handler instead.
 */
package com.torridor.bte.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "ExceptionUtils";
    private Thread.UncaughtExceptionHandler defaultHandler;
    Context context;
    private HandlerThread handlerThread;
    private Handler handler;
    private Runnable toastRunnable = new ToastRunnable(this);
    public CrashHandler(Context context) {
        this.context = context;
        // Saved before replacing it, so uncaughtException can hand the crash back when writing the
        // log fails.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        handlerThread = new HandlerThread("exceptionThread");
        handlerThread.start();
        // The handler is bound to this thread's looper, so posted runnables run there and not on
        // the crashing thread.
        handler = new Handler(handlerThread.getLooper());
    }

    private boolean writeLog(Throwable e) {
        boolean success = false;
        StringBuffer sb = new StringBuffer();
        LogUtils.error(TAG, "Exception: " + e.toString());
        sb.append(e.toString()+"\n");
        // Only the top-level throwable's own frames are written; its causes are not walked.
        for (int index=0; index < e.getStackTrace().length; index++) {
            LogUtils.error(TAG, "Stacktrace: "+e.getStackTrace()[index].toString());
            sb.append(e.getStackTrace()[index].toString()+"\n");
        }

        String fileName = StorageUtils.buildFileName("log_",".txt");

        // If there is no log directory, no file is written and the method returns false.
        if (StorageUtils.getLogDir() != null) {
            try {
                FileOutputStream fos = new FileOutputStream(StorageUtils.getLogFile(fileName));
                fos.write(sb.toString().getBytes());
                fos.close();
                // The toast is posted only after the file has been written and closed.
                handler.post(toastRunnable);
                success = true;
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return success;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        boolean success = writeLog(e);
        // The process is killed if the log was written, or if there is no earlier handler; for
        // example, a failed write with a saved handler goes to the else branch and delegates.
        if (success || (defaultHandler==null)) {
            try {
                // The two-second pause comes before the process is killed, which gives the posted
                // toast time to appear.
                Thread.sleep(2000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            UmengHelper.killProcessAndSave(context);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            defaultHandler.uncaughtException(t, e);
        }
    }

}
