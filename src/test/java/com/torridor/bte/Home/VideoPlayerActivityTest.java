/*
 * Runs the video player screen under Robolectric with a local file path and a display name passed
 * as intent extras, then checks the whole session. It checks the path handed to the VideoView, the
 * title overlay, the hidden controls, and the seek bar range after preparation. It also checks
 * that the play button toggles pause, that a D-pad seek resumes playback, and that back finishes
 * the screen. Around launch and teardown it compares the thread sets TestServer reports under the
 * names "progress" and "visible", so it can check that the activity started such threads and that
 * they ended by destroy.
 */
package com.torridor.bte.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.torridor.bte.R;
import com.torridor.bte.TestServer;
import com.torridor.bte.util.StorageUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * Starts the shared test server once, before any test of this class runs.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void playsTheLocalFileWithItsControls() throws Exception {
        String path = new File(StorageUtils.getOrCreateDir("Download"), "bte_1001.bte").getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("video_url", path).putExtra("video_name", "Red morning");
        // Taken before setup so that threadsSince can pick out only the threads that appeared
        // while the activity launched.
        Set<Thread> progress = TestServer.threads("progress"), visible = TestServer.threads("visible");
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity a = controller.get();
        progress = TestServer.threadsSince(progress, "progress");
        visible = TestServer.threadsSince(visible, "visible");
        // Fails unless at least one thread of each name appeared during launch.
        assertFalse(progress.isEmpty() || visible.isEmpty());
        ShadowVideoView player = shadowOf(a.videoView);

        assertEquals(path, player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals("Red morning", TestServer.text(a.overlayLayout, R.id.video_name_head));
        assertEquals(View.GONE, a.controlLayout.getVisibility());
        // The shadow VideoView never prepares by itself, so the test sets a 10000 ms duration and
        // fires the prepared callback by hand.
        player.setDuration(10000);
        player.getOnPreparedListener().onPrepared(null);
        // Waits until the seek bar's range has been set from the duration.
        TestServer.idleUntil(() -> a.seekBar.getMax() == 10000);

        // The video was in START, so this click pauses it and the button should switch to the play
        // icon.
        a.playButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        assertEquals(R.drawable.play, TestServer.imageResource(a.playButton));
        // With a max of 10000 and no key increment set, AbsSeekBar uses max / 20 = 500 per key
        // press, so one right press seeks to 500 ms.
        a.seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(500, a.videoView.getCurrentPosition());
        // The seek is expected to resume playback as well, so the state is back to START even
        // though the video was paused.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        a.playButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());

        // The back view only finishes the activity; the lifecycle still has to be driven to
        // destroy before the threads can be checked.
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
        controller.pause().stop().destroy();
        // Both thread sets found at launch must have ended once the activity is destroyed.
        assertTrue(TestServer.ended(progress) && TestServer.ended(visible));
    }
}
