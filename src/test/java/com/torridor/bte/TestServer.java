package com.torridor.bte;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Starts the stub server (stubs/server) once for the test JVM on 127.0.0.1 and points the app's
 * setting at it, and waits on the main looper for answers that arrive from other threads.
 */
public final class TestServer {

    private TestServer() {
    }

    /** Starts the server on the port that the build gave the setting, unless it runs already. */
    public static synchronized String start() throws Exception {
        String host = System.getProperty("bte.server");
        if (answers(host)) {
            return host;
        }
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/server/StubServer.java", host.substring(host.indexOf(':') + 1), "stubs/server/data")
                .inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 60000;
        while (!answers(host)) {
            if (System.currentTimeMillis() > end || !server.isAlive()) {
                throw new IllegalStateException("the stub server did not start");
            }
            Thread.sleep(200);
        }
        return host;
    }

    private static boolean answers(String host) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + "/Public/log/message.txt").openConnection();
            return c.getResponseCode() == 200;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(20);
        }
    }
}
