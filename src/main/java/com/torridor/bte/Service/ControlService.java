/*
 * Runs a watchdog on its own worker thread that stops the download and upload services once their
 * queues go idle. onCreate must run first because it creates the thread and handler. Each start
 * command sets running and posts the watchdog. onDestroy clears running, drops a watchdog post
 * that has not yet run and quits the thread.
 */
package com.torridor.bte.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.torridor.bte.util.LogUtils;

public class ControlService extends Service {

    private static final String TAG = "ControlService";
    /**
     * Read by ServiceWatchdog's loop on the worker thread, which ends once this is false.
     */
    boolean running;
    private HandlerThread workerThread;
    private Handler handler;

    private Runnable monitorTask = new ServiceWatchdog(this);

    private void startWorkerThread() {
        workerThread = new HandlerThread("control_service");
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        startWorkerThread();
    }

    public void onDestroy() {
        super.onDestroy();
        LogUtils.error(TAG, "我被关了");
        running = false;
        handler.removeCallbacks(monitorTask);
        workerThread.quit();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        handler.post(monitorTask);
        return super.onStartCommand(intent, flags, startId);
    }

}
