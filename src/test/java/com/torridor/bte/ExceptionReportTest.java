/*
 * Checks the crash-log report that the app sends when it starts. The test writes fake log files
 * with chosen modification times and calls the application's onCreate again to act as a new start.
 * It then counts the success messages the app logged under its tag, and reads the stored
 * preferences. The permission text file on the test server is switched off part way and restored
 * in a finally block.
 */
package com.torridor.bte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.torridor.bte.util.StorageUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ExceptionReportTest {

    /**
     * Relative to the test's working directory; the app reads its permissionOn flag from this file
     * as served by the test server.
     */
    private static final Path PERMISSION = Paths.get("stubs/server/data/www/Public/log/message.txt");

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Writes a one-frame stack trace naming the file, then stamps it with the given modification
     * time so the newest log can be told apart.
     */
    private static File log(String name, long modified) throws Exception {
        File file = StorageUtils.getLogFile(name);
        Files.write(file.toPath(), ("java.lang.RuntimeException: " + name + "\n\tat x.y(Z.java:1)\n").getBytes());
        file.setLastModified(modified);
        return file;
    }

    /** Reports that the server took, from the app's log. */
    private static long reports() throws Exception {
        // The count covers every matching message logged so far in the test, not just since the
        // last call. The pause gives a report in flight time to be logged first.
        Thread.sleep(300);
        TestServer.idleUntil(() -> true);
        return ShadowLog.getLogsForTag("TorriDor_BTE_Application").stream()
                .filter(l -> l.msg.equals("Exception report sent successfully")).count();
    }

    @Test
    public void newestLogIsReportedOnceAtTheNextStartWhilePermissionIsOn() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The start has read the permission file, permissionOn:true, with no log to send.
        TestServer.idleUntil(() -> App.preferences.getLong("exceptionpermissiontime", 0) != 0);
        assertEquals(0, reports());
        // Rounded down to whole seconds, e.g. 1712345678901 becomes 1712345678000, so a file
        // system that keeps only seconds gives back the same value compared below.
        long now = System.currentTimeMillis() / 1000 * 1000;
        log("log_1.txt", now - 60000);
        File newest = log("log_2.txt", now);

        app.onCreate();
        // Storing log_2's time as lastmodifiedtime marks it as reported; log_1, a minute older, is
        // never sent.
        TestServer.idleUntil(() -> App.preferences.getLong("lastmodifiedtime", 0) == newest.lastModified());
        assertEquals(1, reports());
        // Starting again with no log newer than the stored time must send nothing, so the count
        // stays at 1.
        app.onCreate();
        assertEquals(1, reports());

        byte[] permission = Files.readAllBytes(PERMISSION);
        try {
            Files.write(PERMISSION, "permissionOn:false".getBytes());
            // A day later the file is read again.
            App.preferences.edit().putLong("exceptionpermissiontime", 0).commit();
            // This log is newer than the one already reported, so only the permission being off
            // keeps it from being sent.
            log("log_3.txt", now + 60000);
            app.onCreate();
            TestServer.idleUntil(() -> App.preferences.getLong("exceptionpermissiontime", 0) != 0);
            assertFalse(App.preferences.getBoolean("exception_permission", true));
            assertEquals(1, reports());
        } finally {
            // Puts the original bytes back so later tests see the file unchanged, even if an
            // assertion above failed.
            Files.write(PERMISSION, permission);
        }
    }
}
