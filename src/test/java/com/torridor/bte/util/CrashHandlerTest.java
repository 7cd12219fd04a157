/*
 * Checks the crash handler in both of its paths. When it can write a log, an uncaught exception
 * leaves one log file with the stack trace, a crash toast, a killed process and an exit status of
 * 0. When no log directory can be made, the crash goes to the handler that was the default before
 * it, with no toast, kill or exit. withoutExit runs a crash with a SecurityManager that records
 * the exit status and stops the exit so the test JVM keeps running.
 */
package com.torridor.bte.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.torridor.bte.R;
import com.torridor.bte.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** Lets everything but System.exit, which it records and turns into a SecurityException. */
    static class NoExit extends SecurityManager {
        /**
         * Volatile because checkExit may run on the crashing thread while the test thread reads
         * the status after join.
         */
        volatile Integer status;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing blocks the exit; the status is recorded first so the test can read it.
            throw new SecurityException("exit " + status);
        }
    }

    /** Runs crash with System.exit blocked; answers the exit status asked for, or null. */
    @SuppressWarnings("removal")
    private static Integer withoutExit(Runnable crash) {
        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            // The SecurityException reaches this catch only when exit is called on this thread;
            // from another thread it ends that thread instead.
            crash.run();
        } catch (SecurityException e) {
            // the exit, recorded
        } finally {
            // Restored even when crash throws something else, so later tests run without the
            // manager.
            System.setSecurityManager(null);
        }
        // Null when nothing asked to exit.
        return noExit.status;
    }

    @Test
    public void uncaughtExceptionWritesTheLogShowsTheToastAndEndsTheApp() throws Exception {
        // The App of the test run has installed its CrashHandler as the default handler.
        Integer exit = withoutExit(() -> {
            Thread crashing = new Thread(() -> {
                // Uncaught, so it goes to the thread's default handler.
                throw new IllegalStateException("boom");
            });
            crashing.start();
            try {
                // Bounded wait so a handler that never returns cannot hang the test.
                crashing.join(10000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });

        File[] logs = StorageUtils.getLogDir().listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()));
        // The log opens with the exception's toString and a newline, and then holds the stack
        // trace, which includes this test class.
        assertTrue(log, log.startsWith("java.lang.IllegalStateException: boom\n"));
        assertTrue(log, log.contains("CrashHandlerTest"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.crash_happened), ShadowToast.getTextOfLatestToast());
        // Both the process kill and the exit status 0 are expected.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Integer.valueOf(0), exit);
    }

    @Test
    public void withoutALogDirectoryTheCrashGoesToThePreviousHandler() throws Exception {
        // A file where external storage should be: no log directory can be made.
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("storage", ".file").toPath());
        List<Throwable> previous = new ArrayList<Throwable>();
        // Set before the CrashHandler is built, so this lambda is the previous handler that
        // receives the crash in the assertion below.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
        CrashHandler handler = new CrashHandler(RuntimeEnvironment.getApplication());
        Throwable boom = new IllegalStateException("boom");

        // Null: the handler asked for no exit on this path.
        assertNull(withoutExit(() -> handler.uncaughtException(Thread.currentThread(), boom)));
        assertEquals(Collections.singletonList(boom), previous);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
