/*
 * Uploads the files queued in App.uploadList one at a time, resuming from the server's offset when
 * a task already has an upload URL. onStartCommand or UploadBinder checks the network, picks a
 * task and posts UploadLoop to a private HandlerThread, and the loop calls startUpload whenever
 * the uploading flag is clear. UploadTaskCallback writes progress and outcome into the entry at
 * currentIndex and clears the flag. On finish, fetchVideoId requests a video id, which
 * VideoIdCallback stores. State changes reach the screen through a broadcast whose key extra names
 * the kind of change.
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
import com.torridor.bte.Personal.UploadManagerActivity;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.RequestParams;
import com.torridor.bte.util.LogUtils;
import com.torridor.bte.util.NetworkUtils;
import com.torridor.bte.util.NotificationUtils;
import com.torridor.bte.util.ToastUtils;
import com.torridor.bte.util.UrlConnectionUtils;
import com.torridor.bte.common.ApiUrls;

import java.io.File;

public class UploadService extends Service {

    private static final String TAG = "UploadService";

    private static final String ACTION_UPLOAD_REFRESH = "com.bte.upload_refresh";

    // WARNING: These are notification controls !
    private static final String NOTIFY_REFRESH = "refresh_notification";
    private static final String NOTIFY_FINISH = "finish_notification";
    private static final String NOTIFY_NETWORK = "network_notification";

    /**
     * Values of the upload_broadcast_key extra: a state or progress refresh, or a video id newly
     * stored in the list.
     */
    private static final String EXTRA_REFRESH = "refresh";
    private static final String EXTRA_INIT_DATA = "init_data";
    private static final int NOTIFICATION_ID = 2086;

    /**
     * Index into App.uploadList of the chosen task, or -1 when none; uploadChunk and every
     * callback read it.
     */
    int currentIndex;
    /**
     * Queue lock: set by startUpload and cleared by each UploadTaskCallback outcome; while it is
     * true the loop starts nothing.
     */
    boolean uploading;
    volatile boolean running;
    /**
     * Set when a loss or change of network stopped the queue; cleared on each new start.
     */
    boolean networkError;
    /**
     * Connection type recorded by checkNetwork; UploadTaskCallback.onError compares the current
     * type against it.
     */
    String networkType;

    Runnable loopTask = new UploadLoop(this);
    Handler handler;

    private HandlerThread workerThread;
    private Intent refreshIntent;
    /**
     * Created by the first startUpload and reused for later tasks; pauseUploader stops it through
     * its uploading field.
     */
    private UrlConnectionUtils uploader;
    private UploadBinder binder;

    private void startWorkerThread() {
        workerThread = new HandlerThread("upload");
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    /**
     * Sends the rest of the file from startOffset in one call, with the length set to the size
     * minus the offset; for example, a 1000-byte file resumed at 400 sends 600 bytes. Results
     * arrive through a new UploadTaskCallback.
     */
    private void uploadChunk(int startOffset) {
        if (uploader != null && currentIndex != -1) {
            uploader.uploadChunks(App.uploadList.get(currentIndex).getVideoUrl(),
                    startOffset,
                    App.uploadList.get(currentIndex).getMaxSize() - startOffset,
                    App.uploadList.get(currentIndex).getMaxSize(),
                    App.uploadList.get(currentIndex).getFileAbsolutePath(),
                    new UploadTaskCallback(this));
        }
    }

    private boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Without a session id nothing is sent and the task gets no video id. The title is read at
     * currentIndex while VideoIdCallback stores the result at index; UploadTaskCallback.onFinish
     * passes currentIndex for both.
     */
    final void fetchVideoId(String vid, int index) {
        if (App.sessionId == null || App.sessionId.equals("")) {
            return;
        }
        ApiClient httpClient = new ApiClient();
        RequestParams params = new RequestParams();
        params.putParam("vid", vid);
        params.putParam("title", App.uploadList.get(currentIndex).getVideoName());
        params.putParam("session_id", App.sessionId);
        httpClient.postRequest(this, ApiUrls.VIDEO_ID_URL, params,
                new VideoIdCallback(this, index));
    }

    /**
     * Posts under one id, so each notification replaces the last, and tapping any of them opens
     * the upload manager. The refresh and finish kinds read the name at currentIndex.
     */
    final void showNotification(String kind) {
        if (kind == null || kind.equals("")) {
            return;
        }
        String title = getString(R.string.upload_notification_title);
        Intent intent = new Intent(this,
                UploadManagerActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                intent, 0);
        if (kind.equals(NOTIFY_REFRESH)) {
            String text = App.uploadList.get(currentIndex).getVideoName();
            String ticker = text + getString(R.string.upload_notify_upload_ticker);
            String contentText = getString(R.string.upload_notify_upload);
            NotificationUtils.showNotification(this,
                    title, ticker, contentText,
                    contentIntent, NOTIFICATION_ID);
        }
        else if (kind.equals(NOTIFY_FINISH)) {
            String text = App.uploadList.get(currentIndex).getVideoName();
            String ticker = text + getString(R.string.upload_notify_finish_ticker);
            String contentText = getString(R.string.upload_notify_finish);
            NotificationUtils.showNotification(this,
                    title, ticker, contentText,
                    contentIntent, NOTIFICATION_ID);
        }
        else if (kind.equals(NOTIFY_NETWORK)) {
            String text = getString(R.string.upload_notify_network);
            NotificationUtils.showNotification(this,
                    title, text, text,
                    contentIntent, NOTIFICATION_ID);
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
            ToastUtils.showToast(this, getString(R.string.network_disable));
            result = false;
        }
        return result;
    }

    /**
     * Uses the same order as for downloads, but both passes skip tasks whose local file no longer
     * exists. For example, an "upload" task whose file was deleted gives way to the first
     * "waiting" task whose file is present.
     */
    final void pickNextTask() {
        if (App.uploadList == null || App.uploadList.size() == 0) {
            App.uploadQueueActive = false;
            currentIndex = -1;
            return;
        }
        // Task in front of queue has higher priority.
        for (int index = 0; index < App.uploadList.size(); index++) {
            if (App.uploadList.get(index).getUploadState().equals("upload")) {
                if (fileExists(App.uploadList.get(index).getFileAbsolutePath())) {
                    currentIndex = index;
                    App.uploadQueueActive = true;
                    return;
                }
            }
        }
        for (int index = 0; index < App.uploadList.size(); index++) {
            if (App.uploadList.get(index).getUploadState().equals("waiting")) {
                if (fileExists(App.uploadList.get(index).getFileAbsolutePath())) {
                    currentIndex = index;
                    App.uploadQueueActive = true;
                    return;
                }
            }
        }
        App.uploadQueueActive = false;
        currentIndex = -1;
    }

    /**
     * Reuses one intent and overwrites its key extra on each call; nothing is sent before onCreate
     * builds the intent.
     */
    final void broadcastState(String key) {
        if (refreshIntent != null) {
            refreshIntent.putExtra("upload_broadcast_key", key);
            sendBroadcast(refreshIntent);
        }
    }

    /**
     * Takes the lock, marks the task as uploading and announces it, then either resumes or starts
     * over. With a stored URL it asks the server for the offset it has already received and sends
     * from there; with no URL, or no offset in reply, it creates a new upload.
     */
    final void startUpload() {
        if (currentIndex != -1) {
            uploading = true;
            showNotification(NOTIFY_REFRESH);
            App.uploadList.get(currentIndex).setUploadState("upload");
            broadcastState(EXTRA_REFRESH);
            if (uploader == null) {
                uploader = new UrlConnectionUtils();
            }
            String url = App.uploadList.get(currentIndex).getVideoUrl();
            if (url != null && !url.equals("")) {
                String startOffset = uploader.fetchOffset(url);
                if (startOffset != null && !startOffset.equals("")) {
                    // The offset reply is parsed as a decimal int; for example, "400" resumes at
                    // byte 400.
                    int startOffsetInt = Integer.valueOf(startOffset);
                    uploadChunk(startOffsetInt);
                } else {
                    requestUploadUrl();
                }
            } else {
                requestUploadUrl();
            }
        }
    }

    /**
     * Creates an upload for the task's full size and stores the returned URL. The task's vid is
     * the URL's last path segment, so a URL ending in /abc gives "abc". Sending then starts at
     * offset 0.
     */
    private void requestUploadUrl() {
        if (uploader != null && currentIndex != -1) {
            int maxSize = App.uploadList.get(currentIndex).getMaxSize();
            String url = uploader.createUpload(ApiUrls.POLYV_FILES_URL, maxSize, App.uploadList
                    .get(currentIndex).getVideoName());
            if (url != null) {
                App.uploadList.get(currentIndex).setVideoUrl(url);
                String vid = url.substring(url.lastIndexOf("/") + 1, url.length());
                App.uploadList.get(currentIndex).setVid(vid);
                uploadChunk(0);
            } else {
                // The host made no upload: the task pauses as one that could not start.
                new UploadTaskCallback(this).onStartFailed();
            }
        }
    }

    /**
     * Only clears the uploader's uploading field, and only while an upload is marked running; list
     * state and the lock are left unchanged here.
     */
    final void pauseUploader() {
        if (uploading && uploader != null) {
            uploader.uploading = false;
        }
    }

    /**
     * Finished tasks keep their state; every other state, waiting included, becomes pause, so
     * pickNextTask finds nothing until tasks are resumed.
     */
    final void pauseAllTasks() {
        if (App.uploadList == null || App.uploadList.size() == 0) {
            return;
        }
        else {
            for (int index = 0; index < App.uploadList.size(); index++) {
                if (!App.uploadList.get(index).getUploadState().equals("finished")) {
                    App.uploadList.get(index).setUploadState("pause");
                }
            }
        }
    }

    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Unlike the download service, it leaves App.uploadQueueActive as it was; only onDestroy
     * clears that flag.
     */
    public void onCreate() {
        super.onCreate();
        binder = new UploadBinder(this);
        startWorkerThread();
        uploading = false;
        running = true;
        refreshIntent = new Intent();
        refreshIntent.setAction(ACTION_UPLOAD_REFRESH);

    }

    /**
     * Stops the loop, pauses unfinished tasks and clears the queue flag before saving. It then
     * clears the started flag that ServiceWatchdog checks.
     */
    public void onDestroy() {
        super.onDestroy();
        LogUtils.error(TAG, "我被关了");
        running = false;
        handler.removeCallbacks(loopTask);
        workerThread.quit();
        pauseAllTasks();
        App.uploadQueueActive = false;
        App.saveUploads();
        App.uploadServiceStarted = false;
    }

    /**
     * Starts the loop only when idle and online; a repeat start while busy only sets the started
     * flag.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Here is a flag, show manager received my request ! Refer to @ControlService.
        App.uploadServiceStarted = true;
        if (App.uploadQueueActive || uploading) {
            return super.onStartCommand(intent, flags, startId);
        }
        else {
            if (!checkNetwork()) {
                return super.onStartCommand(intent, flags, startId);
            }
            else {
                networkError = false;
                pickNextTask();
                handler.post(loopTask);
                return super.onStartCommand(intent, flags, startId);
            }
        }
    }

}
