/*
 * Drives the upload service under Robolectric against the stub server. Helpers write random-byte
 * video files into the Video folder, put UploadContent entries on the shared App.uploadList, and
 * can push a file to the host with UrlConnectionUtils without the service. The main test queues a
 * missing file, a fresh file and one whose upload stopped after its first chunk. It starts the
 * service and runs the main looper until both real entries have a video id, then checks the host's
 * bytes, the user's publish list, a second start command and the completion notification.
 */
package com.torridor.bte.Service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.torridor.bte.App;
import com.torridor.bte.Personal.UploadManagerActivity;
import com.torridor.bte.Serializable.UploadContent;
import com.torridor.bte.TestServer;
import com.torridor.bte.common.ApiUrls;
import com.torridor.bte.listener.UploadCallback;
import com.torridor.bte.util.StorageUtils;
import com.torridor.bte.util.UrlConnectionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    /**
     * Built by the test that needs the service; stop() destroys it only when the test has not
     * already done so and set it to null.
     */
    private ServiceController<UploadService> controller;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void wifi() throws Exception {
        DownloadServiceTest.network(true);
        // The session this sets in App.sessionId is the one uploaded() and publish() send to the
        // server.
        TestServer.logInDemoUser();
    }

    @After
    public void stop() {
        // Null when a test never built the service or, like the main test, destroyed it and
        // cleared the field itself.
        if (controller != null) {
            controller.destroy();
        }
    }

    /** A video of size random bytes in the Video folder. */
    public static File videoFile(String name, int size) throws Exception {
        // Seeding with the size makes equal sizes give equal bytes: videoFile("a.mp4", 1000) and
        // videoFile("b.mp4", 1000) write the same content.
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        // An existing file of that name in the folder is overwritten.
        File file = new File(StorageUtils.getOrCreateDir("Video"), name);
        Files.write(file.toPath(), data);
        return file;
    }

    /** A finished upload that the server turned into a video, as the service leaves it. */
    public static UploadContent uploaded(String name) throws Exception {
        File file = videoFile(name + ".mp4", 1000);
        UrlConnectionUtils uploader = new UrlConnectionUtils();
        String url = uploader.createUpload(ApiUrls.POLYV_FILES_URL, 1000, name);
        // The Recorder stops only at 1000 bytes, the whole file, so this sends everything before
        // the entry is queued.
        uploader.uploadChunks(url, 0, 1000, 1000, file.getPath(), new Recorder(uploader, 1000));
        UploadContent u = queue(file, name, "finished");
        u.setVideoUrl(url);
        // The vid is the last path segment of the upload URL: a URL ending in /files/abc gives
        // abc.
        u.setVid(url.substring(url.lastIndexOf('/') + 1));
        // Asks the server's Video/getVideoId action for a video id for this vid and title, and
        // stores it on the entry.
        u.setVideo_id(TestServer.api("Video/getVideoId", "vid", u.getVid(), "title", name,
                "session_id", App.sessionId).getString("video_id"));
        return u;
    }

    /** The user's uploads on the server. */
    public static String publish() throws Exception {
        // Raw text, so tests can search it for JSON fragments such as a video_id pair.
        return TestServer.apiText("Person/publish", "session_id", App.sessionId);
    }

    public static UploadContent queue(File file, String name, String state) {
        UploadContent u = new UploadContent();
        u.setFileAbsolutePath(file.getPath());
        // File.length() is 0 for a file that does not exist, so a queued missing file gets a max
        // size of 0.
        u.setMaxSize((int) file.length());
        u.setVideoName(name);
        u.setUploadState(state);
        // Every queued entry stays on the app-wide list that the service reads.
        App.uploadList.add(u);
        return u;
    }

    /** Stops the upload once stopAt bytes are on the host. */
    static class Recorder extends UploadCallback {
        final UrlConnectionUtils uploader;
        final int stopAt;

        Recorder(UrlConnectionUtils uploader, int stopAt) {
            this.uploader = uploader;
            this.stopAt = stopAt;
        }

        public void onProgress(int current, int total) {
            // Clearing uploader.uploading is how the transfer is halted; with stopAt 1 the first
            // progress report stops it after one chunk.
            if (current >= stopAt) {
                uploader.uploading = false;
            }
        }
        /**
         * The other callbacks are not needed by these tests and do nothing.
         */
        public void onStartFailed() { }
        public void onFinish(Map<String, Object> extras) { }
        public void onError() { }
        public void onTimeout() { }
        public void onStopped() { }
    }

    @Test
    public void uploadsTheQueueAndTurnsEachUploadIntoAVideo() throws Exception {
        File first = videoFile("first.mp4", 600000), second = videoFile("second.mp4", 300000);
        // The second upload was paused after its first chunk: the host holds 262144 bytes of it.
        UrlConnectionUtils uploader = new UrlConnectionUtils();
        String url = uploader.createUpload(ApiUrls.POLYV_FILES_URL, 300000, "second");
        // A stop point of 1 leaves only the first chunk on the host.
        uploader.uploadChunks(url, 0, 300000, 300000, second.getPath(), new Recorder(uploader, 1));
        // A queued file that was deleted since is passed over.
        UploadContent gone = queue(new File(first.getParent(), "gone.mp4"), "Gone clip", "upload");
        UploadContent a = queue(first, "First clip", "upload");
        UploadContent b = queue(second, "Second clip", "waiting");
        b.setVideoUrl(url);
        b.setVid(url.substring(url.lastIndexOf('/') + 1));

        // The snapshot before the start lets worker hold only the "upload" threads the service
        // started, checked at the end.
        Set<Thread> before = TestServer.threads("upload");
        controller = Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        Set<Thread> worker = TestServer.threadsSince(before, "upload");
        // Runs the main looper until both entries have a video id, which is set last in this flow.
        TestServer.idleUntil(() -> a.getVideo_id() != null && b.getVideo_id() != null);

        for (UploadContent u : new UploadContent[] {a, b}) {
            assertEquals("finished", u.getUploadState());
            assertEquals(u.getMaxSize(), u.getCurrentSize());
            // The host holds the whole file, and the user's uploads list the new video.
            byte[] sent = TestServer.read(u.getVideoUrl(), null);
            // The host's copy must equal the local file byte for byte, for the resumed upload as
            // well as the fresh one.
            assertArrayEquals(Files.readAllBytes(new File(u.getFileAbsolutePath()).toPath()), sent);
            String mine = publish();
            assertTrue(mine, mine.contains("\"video_id\":\"" + u.getVideo_id() + "\""));
            assertTrue(mine, mine.contains("\"videoName\":\"" + u.getVideoName() + "\""));
        }
        assertTrue(a.getVideoUrl().endsWith("/files/" + a.getVid()));
        assertEquals(url, b.getVideoUrl());
        // The missing file's entry is left in its queued state with no upload URL.
        assertEquals("upload", gone.getUploadState());
        assertNull(gone.getVideoUrl());

        // A while later, the next file picked joins the running service; the host has lost its
        // earlier upload, so it starts a new one.
        Thread.sleep(1000);
        UploadContent c = queue(videoFile("third.mp4", 1000), "Third clip", "upload");
        // An upload URL the host does not know, ending in "lost".
        c.setVideoUrl(ApiUrls.POLYV_FILES_URL + "lost");
        // A second start command with a new start id, sent to the service that is already running.
        controller.startCommand(0, 2);
        TestServer.idleUntil(() -> c.getVideo_id() != null);
        // The entry got a fresh upload, so its vid is no longer "lost" and its URL ends in the new
        // vid.
        assertTrue(c.getVideoUrl().endsWith("/files/" + c.getVid()) && !c.getVid().equals("lost"));
        NotificationManager nm = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification under this id must name the clip in its ticker and open
        // UploadManagerActivity when tapped.
        Notification done = shadowOf(nm).getNotification(2086);
        assertEquals("Third clip is uploaded", done.tickerText.toString());
        assertEquals(UploadManagerActivity.class.getName(),
                shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());

        controller.destroy();
        // Cleared so stop() does not destroy the service a second time.
        controller = null;
        // Each "upload" thread the service started must end within five seconds of destroy.
        assertTrue(!worker.isEmpty() && TestServer.ended(worker));
    }
}
