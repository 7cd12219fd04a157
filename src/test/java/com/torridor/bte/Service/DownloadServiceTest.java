/*
 * Runs DownloadService against the test server using entries added to App.downloadList, the queue
 * that the service works through in order. Tests watch progress through snapshot(), poll the main
 * looper or the file on disk, and toggle connectivity with network(). They cover in-order
 * downloading with resume of a partial file, pausing when the network drops and resuming when it
 * returns, and a storage folder that cannot be created. A service started in a test is destroyed
 * after it.
 */
package com.torridor.bte.Service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.torridor.bte.App;
import com.torridor.bte.Serializable.DownloadContent;
import com.torridor.bte.TestServer;
import com.torridor.bte.util.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private ServiceController<DownloadService> controller;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void wifi() {
        // Every test starts on Wi-Fi, and the network test turns it off and on itself.
        network(true);
    }

    /** Plays the device's connection: Wi-Fi, or none. */
    static void network(boolean wifi) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The shadow leaves the type's name, which the app compares, unset.
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null leaves the device with no active network.
        shadowOf(cm).setActiveNetworkInfo(wifi ? info : null);
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * The tag serves as both name and tag, and it also names the file, so tag "a" downloads to
     * a.bte.
     */
    static DownloadContent queue(String tag, String video, String state) {
        DownloadContent d = new DownloadContent();
        d.setVideoName(tag);
        d.setVideoTag(tag);
        d.setVideoUrl("http://" + System.getProperty("bte.server") + "/video/" + video);
        d.setDownloadState(state);
        App.downloadList.add(d);
        return d;
    }

    static byte[] video(String name) throws Exception {
        // Reads the same file that the server serves, for byte comparison with what was
        // downloaded.
        return Files.readAllBytes(Paths.get("stubs/server/data/www/video", name));
    }

    static String snapshot() {
        // Produces "tag:state:current/max" entries separated by spaces, such as "a:download:0/0
        // b:waiting:0/0".
        StringBuilder sb = new StringBuilder();
        for (DownloadContent d : App.downloadList) {
            sb.append(d.getVideoTag()).append(':').append(d.getDownloadState()).append(':')
                    .append(d.getCurrentSize()).append('/').append(d.getMaxSize()).append(' ');
        }
        return sb.toString().trim();
    }

    private String notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return String.valueOf(shadowOf(nm).getNotification(1086).tickerText);
    }

    @Test
    public void downloadsTheQueueInOrderResumingAPartialFile() throws Exception {
        byte[] red = video("red.mp4"), blue = video("blue.mp4");
        File partial = new File(StorageUtils.getOrCreateDir("Download"), "a.bte");
        // 100 zero bytes already on disk stand for an interrupted download of a.
        Files.write(partial.toPath(), new byte[100]);
        queue("a", "red.mp4", "download");
        queue("b", "blue.mp4", "waiting");

        controller = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        // One main-looper task at a time, to see every state the list passes through.
        List<String> seen = new ArrayList<String>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 s. When the looper is idle the test sleeps 5 ms, since work arrives
        // from background threads. Otherwise it runs one task and records the snapshot after it.
        while (!snapshot().equals("a:finished:1/1 b:finished:1/1") && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
                seen.add(snapshot());
            }
        }
        // While a downloads, b waits. A finished entry reads 1/1 rather than its byte count.
        assertTrue(seen.toString(), seen.contains("a:download:" + red.length + "/" + red.length + " b:waiting:0/0"));
        assertTrue(seen.toString(), seen.contains("a:finished:1/1 b:download:" + blue.length + "/" + blue.length));
        assertEquals("a:finished:1/1 b:finished:1/1", snapshot());
        // The 100 bytes already there were kept and only the rest was fetched.
        byte[] a = Files.readAllBytes(partial.toPath());
        assertArrayEquals(new byte[100], Arrays.copyOf(a, 100));
        // Bytes from 100 onward match the video from offset 100, so the download continued after
        // the existing prefix instead of starting over.
        assertArrayEquals(Arrays.copyOfRange(red, 100, red.length), Arrays.copyOfRange(a, 100, a.length));
        assertArrayEquals(blue, Files.readAllBytes(StorageUtils.getFile("Download", "b.bte").toPath()));
        assertEquals("b is downloaded", notification());
    }

    @Test
    public void pausesTheQueueWhenTheNetworkGoesAndGoesOnWhenItIsBack() throws Exception {
        DownloadContent a = queue("a", "red.mp4", "download"), b = queue("b", "blue.mp4", "waiting");
        controller = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        File file = StorageUtils.getFile("Download", "a.bte");
        long end = System.currentTimeMillis() + 20000;
        // Waits until a's file reaches the full video length before the network is cut.
        while (file.length() < video("red.mp4").length && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        network(false);
        TestServer.idleUntil(() -> !App.downloadQueueActive);
        // The byte counts are stripped because they depend on timing; only the states are
        // compared.
        assertEquals("a:pause b:pause", snapshot().replaceAll(":\\d+/\\d+", ""));
        assertEquals("Network error, downloads paused", notification());

        // Without a network the queue does not start again.
        a.setDownloadState("download");
        // Even with a set back to "download", a start without a network toasts and leaves both
        // entries paused.
        controller.startCommand(0, 2);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals("a:pause b:pause", snapshot().replaceAll(":\\d+/\\d+", ""));

        // With the network back, a download resumed and then paused by the user lets the next run.
        network(true);
        a.setDownloadState("download");
        b.setDownloadState("waiting");
        // The downloader field is captured so that the loop below can tell when the restart has
        // created a new one.
        Object before = controller.get().downloader;
        controller.startCommand(0, 3);
        while (controller.get().downloader == before && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        a.setDownloadState("pause");
        ((DownloadBinder) controller.get().onBind(null)).cancelTask(0);
        TestServer.idleUntil(() -> b.getDownloadState().equals("finished"));
        assertEquals("pause", a.getDownloadState());
    }

    @Test
    public void withNoFolderToDownloadIntoTheQueuePausesAndTheServiceGoesOn() throws Exception {
        // Threads named down_progress that existed before are recorded, so that only the new
        // worker is picked out afterwards.
        Set<Thread> before = TestServer.threads("down_progress");
        // A directory under /dev/null cannot be created, so the download folder cannot exist.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/dev/null/storage"));
        DownloadContent a = queue("a", "red.mp4", "download");
        controller = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        Set<Thread> worker = TestServer.threadsSince(before, "down_progress");
        TestServer.idleUntil(() -> !App.downloadQueueActive);
        assertEquals("pause", a.getDownloadState());
        // The queue is paused, but the service's worker thread keeps running.
        assertTrue(worker.iterator().next().isAlive());
    }
}
