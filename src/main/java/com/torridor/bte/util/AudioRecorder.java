package com.torridor.bte.util;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone into an .m4a file while a clip is filmed. Call setOutputDir before
 * start. getAudioPath and getDuration describe the last recording that started.
 */
public class AudioRecorder {

    private static final String TAG = "AudioRecorder";

    private static AudioRecorder instance;

    private Context context;
    private String outputDir;
    private MediaRecorder recorder;
    private String audioPath;
    private long startTime;
    private long duration;

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    /**
     * Starts recording into a new, time-named file in the output directory. Returns false when the
     * recorder could not be prepared or started.
     */
    public boolean start() {
        String path = new File(outputDir, StorageUtils.buildFileName("aud_", ".m4a")).getPath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtils.error(TAG, "Audio recording failed: " + e.getMessage());
            recorder.release();
            recorder = null;
            return false;
        }
        audioPath = path;
        startTime = System.currentTimeMillis();
        duration = 0;
        return true;
    }

    /** Stops the recording, if one runs, and frees the recorder. The duration runs up to here. */
    public void stopAndRelease() {
        if (recorder != null) {
            duration = System.currentTimeMillis() - startTime;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when no audio arrived at all, e.g. right after start.
                LogUtils.error(TAG, "Audio stop failed: " + e.getMessage());
            }
            recorder.release();
            recorder = null;
        }
    }

    public String getAudioPath() {
        return audioPath;
    }

    /** Length of the last recording in milliseconds, from start to stop. */
    public long getDuration() {
        return duration;
    }
}
