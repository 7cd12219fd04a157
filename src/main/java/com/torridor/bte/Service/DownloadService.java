/*
 * Runs the downloads queued in App.downloadList, one at a time. onStartCommand or DownloadBinder
 * checks the network, selects a task and posts DownloadLoop to a private HandlerThread. Whenever
 * the downloading flag is clear, the loop calls pickNextTask, prepareTargetFile and startDownload,
 * and DownloadCallback clears the flag when the transfer ends. currentIndex, networkType and
 * networkError are shared with the callback and binder, and App.downloadQueueActive tells the loop
 * and ServiceWatchdog whether work remains. onDestroy stops the loop, pauses unfinished tasks and
 * saves the list.
 */
package com.torridor.bte.Service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.Personal.DownloadManagerActivity;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.RequestParams;
import com.torridor.bte.util.LogUtils;
import com.torridor.bte.util.NetworkUtils;
import com.torridor.bte.util.NotificationUtils;
import com.torridor.bte.util.StorageUtils;
import com.torridor.bte.util.ToastUtils;

import java.io.File;
import java.io.IOException;

public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    /**
     * Action of the refresh broadcast sent after every state or progress change; onCreate also
     * adds a "refresh" extra to it.
     */
    private static final String ACTION_REFRESH = "com.bte.refresh_request";
    // WARNING : These are notification controls !
    private static final String NOTIFY_REFRESH = "refresh_notification";
    private static final String NOTIFY_FINISH = "finish_notification";
    private static final String NOTIFY_NETWORK = "network_notification";
    private static final int NOTIFICATION_ID = 1086;
    /**
     * Volatile because the loop reads it on the worker thread while onDestroy clears it on the
     * main thread.
     */
    volatile boolean running;
    /**
     * Queue lock: set by startDownload and cleared by each DownloadCallback outcome; while it is
     * true the loop starts nothing.
     */
    volatile boolean downloading;
    Runnable loopTask = new DownloadLoop(this);
    /**
     * Index into App.downloadList of the chosen task, or -1 when pickNextTask finds none; every
     * callback reads it.
     */
    int currentIndex;
    /**
     * Set when a network loss stopped the queue, so that DownloadCallback.onCancelled treats the
     * resulting cancel as already handled.
     */
    boolean networkError;
    /**
     * Connection type recorded by checkNetwork; DownloadCallback.onLoading compares the current
     * type against it to detect a change.
     */
    String networkType;
    Handler handler;
    private HandlerThread workerThread;
    private File targetFile;
    private DownloadBinder binder;
    private Intent refreshIntent;
    private ApiClient httpClient;
    /**
     * Handle of the running transfer, used only to cancel it; null until the first startDownload.
     */
    com.b.a.e.c<File> downloader;

    private void startWorkerThread() {
        workerThread = new HandlerThread("down_progress");
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    /**
     * Posts one of three notifications under the same id, so each replaces the last; a kind that
     * matches none posts nothing. Tapping any of them opens the download manager screen.
     */
    final void showNotification(String kind) {
        if (kind == null || kind.equals("")) {
            return;
        }
        String title = getString(R.string.app_name);
        Intent intent = new Intent(this,
                DownloadManagerActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                intent, 0);
        // This kind and the finish kind read the name at currentIndex, so they need a valid index.
        if (kind.equals(NOTIFY_REFRESH)) {
            String text = App.downloadList.get(currentIndex).getVideoName();
            String ticker = text + getString(R.string.fail_tip);
            String contentText = getString(R.string.download_failure);
            NotificationUtils.showNotification(this,
                    title, ticker, contentText,
                    contentIntent, NOTIFICATION_ID);
        }
        else if (kind.equals(NOTIFY_FINISH)) {
            String text = App.downloadList.get(currentIndex).getVideoName();
            String ticker = text + getString(R.string.finish_tip);
            String contentText = getString(R.string.download_finish);
            NotificationUtils.showNotification(this,
                    title, ticker, contentText,
                    contentIntent, NOTIFICATION_ID);
        }
        else if (kind.equals(NOTIFY_NETWORK)) {
            String text = getString(R.string.network_fail);
            NotificationUtils.showNotification(this,
                    title, text, text,
                    contentIntent, NOTIFICATION_ID);
        }
    }

    /**
     * Chooses the first task in list order whose state is "download", and only if there is none,
     * the first "waiting" one. For example, states [pause, waiting, download] give index 2. The
     * queue is marked active exactly when an index is chosen; otherwise the index is -1, including
     * for a null or empty list.
     */
    final void pickNextTask() {
        if (App.downloadList == null || App.downloadList.size() == 0) {
            App.downloadQueueActive = false;
            currentIndex = -1;
            return;
        }
        // Task in front of queue has higher priority.
        for (int index = 0; index < App.downloadList.size(); index++) {
            if (App.downloadList.get(index).getDownloadState().equals("download")) {
                currentIndex = index;
                App.downloadQueueActive = true;
                return;
            }
        }
        for (int index = 0; index < App.downloadList.size(); index++) {
            if (App.downloadList.get(index).getDownloadState().equals("waiting")) {
                currentIndex = index;
                App.downloadQueueActive = true;
                return;
            }
        }
        App.downloadQueueActive = false;
        currentIndex = -1;
    }

    /**
     * Points targetFile at "<videoTag>.bte" in the Download folder and creates the empty file if
     * it is absent. With no task chosen, targetFile keeps its previous value.
     */
    final void prepareTargetFile() {
        if (currentIndex != -1) {
            // Stays null without a folder to download into.
            targetFile = null;
            try {
                File dir = StorageUtils.getOrCreateDir("Download");
                if (dir != null) {
                    targetFile = StorageUtils.getFile("Download",
                            App.downloadList.get(currentIndex).getVideoTag()
                                    + ".bte");
                    targetFile.createNewFile();
                }
            } catch (IOException e) {
                // An I/O failure is only logged; targetFile is already assigned by then, so
                // startDownload still proceeds.
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the current connection type for later comparison. With no connection it marks the
     * network error, pauses every unfinished task, tells the user and returns false.
     */
    final boolean checkNetwork() {
        boolean result = true;
        networkType = NetworkUtils.getNetworkType(this);
        if (networkType == null) {
            networkError = true;
            pauseAllTasks();
            ToastUtils.showToast(this,
                    getString(R.string.network_disable));
            result = false;
        }
        return result;
    }

    /**
     * Does nothing when no task is chosen. The lock is taken before the download call, so a
     * callback that releases it cannot be overwritten by a later assignment.
     */
    final void startDownload() {
        if (currentIndex != -1) {
            if (targetFile == null) {
                // No file to download into: the queue pauses.
                pauseAllTasks();
                // Pausing everything leaves pickNextTask nothing to choose, so the next pass marks
                // the queue inactive and the loop idles.
                broadcastRefresh();
                return;
            }
            showNotification(NOTIFY_REFRESH);
            downloading = true;
            downloader = httpClient
                    .downloadFile(App.downloadList.get(currentIndex).getVideoUrl(),
                            targetFile.getPath(), new RequestParams(), true, new DownloadCallback(this));
        }
    }

    /**
     * Leaves recording the pause and releasing the lock to DownloadCallback.onCancelled.
     */
    final void cancelDownload() {
        if (downloader != null) {
            downloader.cancel();
        }
    }

    /**
     * refreshIntent is built in onCreate, so nothing is sent before then.
     */
    final void broadcastRefresh() {
        if (refreshIntent != null) {
            sendBroadcast(refreshIntent);
        }
    }

    /**
     * Finished tasks keep their state; every other state, waiting included, becomes pause, so
     * pickNextTask finds nothing until tasks are resumed.
     */
    final void pauseAllTasks() {
        if (App.downloadList == null || App.downloadList.size() == 0) {
            return;
        }
        else {
            for (int index = 0; index < App.downloadList.size(); index++) {
                if (!App.downloadList.get(index).getDownloadState().equals("finished")) {
                    App.downloadList.get(index).setDownloadState("pause");
                }
            }
        }
    }

    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Resets the shared queue flag and the lock before the worker thread starts, so a new instance
     * does not begin with a stale active queue.
     */
    public void onCreate() {
        super.onCreate();
        App.downloadQueueActive = false;
        downloading = false;
        binder = new DownloadBinder(this);
        httpClient = new ApiClient();
        startWorkerThread();
        running = true;
        networkError = false;
        refreshIntent = new Intent();
        refreshIntent.setAction(ACTION_REFRESH);
        refreshIntent.putExtra("refresh", "refresh");
    }

    /**
     * running is cleared first so the loop exits; removeCallbacks only drops a loop that was
     * posted but has not yet begun. Tasks are paused before saving, so the saved list holds no
     * active state.
     */
    public void onDestroy() {
        super.onDestroy();
        LogUtils.error(TAG, "我被关了");
        running = false;
        handler.removeCallbacks(loopTask);
        workerThread.quit();
        pauseAllTasks();
        App.saveDownloads();
        App.downloadQueueActive = false;
        App.downloadServiceStarted = false;
    }

    /**
     * Marks the service as started for ServiceWatchdog. It then starts the loop only if neither
     * the queue nor a download is running and a network is present, so a repeat start while busy
     * changes nothing else.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        App.downloadServiceStarted = true;

        if (App.downloadQueueActive || downloading) {
            return super.onStartCommand(intent, flags, startId);
        }
        else {
            if (!checkNetwork()) {
                return super.onStartCommand(intent, flags, startId);
            }
            else {
                networkError = false;
                pickNextTask();
                // pickNextTask above sets downloadQueueActive, which the posted loop needs before
                // it does anything; with no task the flag stays false and the loop idles.
                handler.post(loopTask);
                return super.onStartCommand(intent, flags, startId);
            }
        }
    }

}
