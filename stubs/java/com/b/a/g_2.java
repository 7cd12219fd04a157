// Replacement of the obfuscated utility library com.b.a, written from the app's callers; not the original library.
package com.b.a;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP client: runs each request on a background thread with HttpURLConnection; the callbacks
 * run on the main thread (see {@link com.b.a.e.c}).
 */
public class g_2 {

    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;
    /** onLoading() is reported each time this many more bytes have arrived, and at the end. */
    private static final int PROGRESS_STEP = 64 * 1024;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "http-client");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Sends the params' body parameters as a form; the result is the response body.
     */
    public <T> com.b.a.e.c<T> send(com.b.a.e.b.d method, String url, com.b.a.e.f params,
                                   com.b.a.e.a.d<T> callback) {
        com.b.a.e.c<T> handle = new com.b.a.e.c<T>(callback);
        EXECUTOR.execute(() -> runSend(handle, method, url, params));
        return handle;
    }

    /**
     * GETs url into the file target; the result is the File. With autoResume and a non-empty
     * file, asks only for the missing bytes and appends them. The params are not sent.
     */
    public com.b.a.e.c<File> download(String url, String target, com.b.a.e.f params,
                                      boolean autoResume, com.b.a.e.a.d<File> callback) {
        com.b.a.e.c<File> handle = new com.b.a.e.c<File>(callback);
        EXECUTOR.execute(() -> runDownload(handle, url, target, autoResume));
        return handle;
    }

    @SuppressWarnings("unchecked")
    private static <T> void runSend(com.b.a.e.c<T> handle, com.b.a.e.b.d method, String url,
                                    com.b.a.e.f params) {
        handle.postStart();
        try {
            HttpURLConnection conn = open(handle, url);
            // POST is the only method there is, so the form body is always sent.
            byte[] body = params.getFormBody().getBytes(StandardCharsets.UTF_8);
            conn.setRequestMethod(method.name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw httpError(conn, code);
            }
            String text;
            try (InputStream in = conn.getInputStream()) {
                text = new String(readAll(in), StandardCharsets.UTF_8);
            }
            handle.postSuccess((T) text);
        } catch (com.b.a.d.c e) {
            handle.postFailure(e, e.getMessage());
        } catch (IOException e) {
            handle.postFailure(new com.b.a.d.c(e.getMessage(), e), e.getMessage());
        }
    }

    private static void runDownload(com.b.a.e.c<File> handle, String url, String target,
                                    boolean autoResume) {
        handle.postStart();
        File file = new File(target);
        try {
            long start = autoResume && file.exists() ? file.length() : 0;
            HttpURLConnection conn = open(handle, url);
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && start > 0) {
                // Nothing is left to fetch: the file is already whole.
                handle.postLoading(start, start);
                handle.postSuccess(file);
                return;
            }
            if (code / 100 != 2) {
                throw httpError(conn, code);
            }
            if (code != 206) {
                // The server sent the whole file: start over.
                start = 0;
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : start + length;
            long current = start;
            long reported = start;
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(file, start > 0)) {
                byte[] buffer = new byte[8192];
                int count;
                while (!handle.isCancelled() && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    current += count;
                    if (current - reported >= PROGRESS_STEP) {
                        handle.postLoading(total, current);
                        reported = current;
                    }
                }
            }
            handle.postLoading(total, current);
            handle.postSuccess(file);
        } catch (com.b.a.d.c e) {
            handle.postFailure(e, e.getMessage());
        } catch (IOException | RuntimeException e) {
            // cancel() disconnects from another thread: the JDK may then throw either.
            handle.postFailure(new com.b.a.d.c(e.getMessage(), e), e.getMessage());
        }
    }

    private static HttpURLConnection open(com.b.a.e.c<?> handle, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        handle.setConnection(conn);
        return conn;
    }

    private static com.b.a.d.c httpError(HttpURLConnection conn, int code) throws IOException {
        return new com.b.a.d.c("HTTP " + code + " " + conn.getResponseMessage(), null);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }
}
