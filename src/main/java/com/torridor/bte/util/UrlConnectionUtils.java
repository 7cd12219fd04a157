package com.torridor.bte.util;

import android.util.Base64;

import com.torridor.bte.listener.UploadCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Resumable upload to the video host (tus 1.0.0): createUpload makes an upload, fetchOffset asks
 * how many bytes it holds, uploadChunks sends the rest. All calls block; run them off the UI
 * thread.
 */
public class UrlConnectionUtils {

    private static final String TAG = "UrlConnectionUtils";
    private static final int CHUNK_SIZE = 256 * 1024;
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /** Set true when uploadChunks starts; set it false from outside to stop after the current chunk. */
    public volatile boolean uploading;

    /** Returns the new upload's URL (its last path segment is the vid), or null on failure. */
    public String createUpload(String filesUrl, int totalBytes, String title) {
        HttpURLConnection conn = null;
        try {
            conn = open(filesUrl, "POST");
            conn.setRequestProperty("Upload-Length", String.valueOf(totalBytes));
            conn.setRequestProperty("Upload-Metadata",
                    "title " + Base64.encodeToString(title.getBytes("UTF-8"), Base64.NO_WRAP));
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(0);
            conn.getOutputStream().close();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                return conn.getHeaderField("Location");
            }
            LogUtils.error(TAG, "create answered " + conn.getResponseCode());
        } catch (IOException e) {
            LogUtils.error(TAG, "create failed: " + e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /** Returns the bytes the host holds for the upload as a decimal string, or null on failure. */
    public String fetchOffset(String uploadUrl) {
        HttpURLConnection conn = null;
        try {
            conn = open(uploadUrl, "HEAD");
            if (conn.getResponseCode() / 100 == 2) {
                return conn.getHeaderField("Upload-Offset");
            }
            LogUtils.error(TAG, "offset answered " + conn.getResponseCode());
        } catch (IOException e) {
            LogUtils.error(TAG, "offset failed: " + e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Sends length bytes of the file from offset, chunk after chunk, and reports to cb: onProgress
     * after each chunk, onFinish when all are in, onStopped when stopped through uploading,
     * onStartFailed when the file can't be opened, onTimeout or onError when a request fails.
     */
    public void uploadChunks(String uploadUrl, int offset, int length, int totalBytes,
            String filePath, UploadCallback cb) {
        uploading = true;
        RandomAccessFile file;
        try {
            file = new RandomAccessFile(filePath, "r");
        } catch (FileNotFoundException e) {
            LogUtils.error(TAG, "upload file missing: " + filePath);
            cb.onStartFailed();
            return;
        }
        int end = offset + length;
        byte[] buffer = new byte[CHUNK_SIZE];
        try {
            while (offset < end) {
                if (!uploading) {
                    cb.onStopped();
                    return;
                }
                int count = Math.min(CHUNK_SIZE, end - offset);
                file.seek(offset);
                file.readFully(buffer, 0, count);
                offset = sendChunk(uploadUrl, offset, buffer, count);
                cb.onProgress(offset, totalBytes);
            }
            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put("vid", uploadUrl.substring(uploadUrl.lastIndexOf("/") + 1));
            cb.onFinish(extras);
        } catch (SocketTimeoutException e) {
            LogUtils.error(TAG, "upload timed out: " + e.toString());
            cb.onTimeout();
        } catch (IOException e) {
            LogUtils.error(TAG, "upload failed: " + e.toString());
            cb.onError();
        } finally {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** PATCHes one chunk at offset and returns the offset that the host answers. */
    private int sendChunk(String uploadUrl, int offset, byte[] buffer, int count) throws IOException {
        HttpURLConnection conn = open(uploadUrl, "POST");
        try {
            // HttpURLConnection refuses PATCH; the host takes the method from this header.
            conn.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            conn.setRequestProperty("Upload-Offset", String.valueOf(offset));
            conn.setRequestProperty("Content-Type", "application/offset+octet-stream");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(count);
            OutputStream out = conn.getOutputStream();
            out.write(buffer, 0, count);
            out.close();
            int code = conn.getResponseCode();
            String newOffset = conn.getHeaderField("Upload-Offset");
            if (code / 100 != 2 || newOffset == null) {
                throw new IOException("chunk answered " + code);
            }
            return Integer.parseInt(newOffset);
        } finally {
            conn.disconnect();
        }
    }

    private HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestMethod(method);
        conn.setRequestProperty("Tus-Resumable", "1.0.0");
        return conn;
    }
}
