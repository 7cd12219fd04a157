package com.torridor.bte.listener;

import java.util.Map;

/**
 * Told how an upload to the video host goes.
 */
public abstract class UploadCallback {

    /** The upload could not start. */
    public abstract void onStartFailed();

    /** current of total bytes are on the host. */
    public abstract void onProgress(int current, int total);

    /** All bytes are on the host. */
    public abstract void onFinish(Map<String, Object> extras);

    public abstract void onError();

    public abstract void onTimeout();

    /** The upload was stopped by the user. */
    public abstract void onStopped();
}
