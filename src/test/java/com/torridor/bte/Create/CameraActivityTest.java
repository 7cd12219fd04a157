/*
 * Tests the capture screen against shadow cameras with chosen facings. Preview frames are pushed
 * through the camera's callback on its handler thread, and the tests check the frames written to
 * disk, the SharePacket handed to VeryFunnyUnityActivity and the screen's fields. Photo mode keeps
 * one frame. A video recording ends on a second tap or at eight seconds and is discarded by the
 * back button or back key. Other tests cover camera switching, the flash effect, the tip window,
 * the player's callbacks and results, and reopening the camera after a pause. The main looper is
 * run with TestServer.idleUntil or idleFor.
 */
package com.torridor.bte.Create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import com.torridor.bte.App;
import com.torridor.bte.MainActivity;
import com.torridor.bte.R;
import com.torridor.bte.TestServer;
import com.torridor.bte.Unity.SharePacket;
import com.torridor.bte.Unity.SsoShareActivity;
import com.torridor.bte.Unity.VeryFunnyUnityActivity;
import com.torridor.bte.util.AudioRecorder;
import com.torridor.bte.util.CameraFacing;
import com.torridor.bte.util.StorageUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** FrameProcessor loops for good on its thread: end it, or it spins on through later tests. */
    @After
    @SuppressWarnings("deprecation")
    public void endFrameThreads() {
        // The threads are found by name because the test holds no reference to them; the empty
        // handler swallows the ThreadDeath that stop raises, so it isn't printed as an uncaught
        // error.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("decode_bitmap")) {
                t.setUncaughtExceptionHandler((thread, e) -> { });
                t.stop();
            }
        }
    }

    /** The extras FaceTypeFragment gives. */
    private static Intent extras(String faceType, int selectType, String sex, boolean photo) {
        return new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("face_type", faceType).putExtra("select_type", selectType)
                .putExtra("sex_type", sex).putExtra("pic_type", photo);
    }

    /** The camera screen opened by the intent, on a device with cameras of the given facings. */
    private static ActivityController<CameraActivity> start(Intent intent, int... facings) {
        // Clearing earlier entries makes camera ids start at 0 in the order of the facings array.
        ShadowCamera.clearCameraInfo();
        for (int i = 0; i < facings.length; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facings[i];
            ShadowCamera.addCameraInfo(i, info);
        }
        // Legacy graphics has no JPEG encoder, so a frame decodes to 100x100: offer a preview that fits.
        ShadowCamera.ShadowParameters sizes = Shadow.extract(Camera.open(0).getParameters());
        sizes.initSupportedPreviewSizes();
        sizes.addSupportedPreviewSize(100, 75);
        return Robolectric.buildActivity(CameraActivity.class, intent).setup();
    }

    /**
     * Returns once the pager is visible and a camera is open, when taps and frames can be sent.
     */
    private static CameraActivity camera(Intent intent, int... facings) throws Exception {
        final CameraActivity a = start(intent, facings).get();
        TestServer.idleUntil(() -> a.pager.getVisibility() == View.VISIBLE && a.cameraController.getCamera() != null);
        return a;
    }

    /** The camera hands preview frames to its callback on the thread that opened it. */
    private static void frames(CameraActivity a, final int count) {
        final ShadowCamera camera = shadowOf(a.cameraController.getCamera());
        // The frames are posted to the camera's handler, so the callback runs on the camera
        // thread, not the test thread.
        a.cameraHandler.post(() -> {
            for (int i = 0; i < count; i++) {
                // 100 * 75 * 3 / 2 = 11250 bytes, one YUV 4:2:0 frame at 100x75: a full luma plane
                // plus half as much again for chroma.
                camera.invokePreviewCallback(new byte[100 * 75 * 3 / 2]);
            }
        });
    }

    /** A camera faster than the decoder: the frames still queue when the recording is stopped. */
    private static void framesThen(CameraActivity a, int count, Runnable stop) {
        // The first job blocks the camera handler until the latch opens, so the frames posted
        // after it are still queued while stop runs on the main thread.
        final CountDownLatch held = new CountDownLatch(1);
        a.cameraHandler.post(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        frames(a, count);
        stop.run();
        held.countDown();
    }

    private static Intent toPlayer(final CameraActivity a) throws Exception {
        TestServer.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // This consumes the same launch from Robolectric's plain queue as well, so later checks of
        // either queue don't see it again.
        assertEquals(started.intent, shadowOf(a).getNextStartedActivity());
        assertEquals(VeryFunnyUnityActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5173, started.requestCode);
        return started.intent;
    }

    private static SharePacket handedToPlayer(CameraActivity a) throws Exception {
        // The packet travels as a Serializable extra under this key.
        return (SharePacket) toPlayer(a).getSerializableExtra("com.torridor.www");
    }

    private static void tapAndWait(final CameraActivity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Waiting until busy clears lets the tap's work finish before the next step.
        TestServer.idleUntil(() -> !a.busy);
    }

    private static void idleFor(long ms) {
        // Moves the main looper's clock ahead by ms and runs the delayed tasks due in that time;
        // the eight-second limit and the flash fade are driven this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void photoModeKeepsOneFrameForThePlayer() throws Exception {
        CameraActivity a = camera(extras("Face_Girl", 0, "female", true), Camera.CameraInfo.CAMERA_FACING_FRONT);
        assertEquals(4, a.pager.getAdapter().getCount());
        assertEquals(4, a.indicatorContainer.getChildCount());
        assertEquals(R.drawable.indicator_selected, TestServer.imageResource(a.indicatorContainer.getChildAt(0)));
        // ViewPager only keeps pages near the current one, so backgrounds are collected both
        // before and after moving to the last page.
        Set<Integer> shown = new HashSet<Integer>();
        for (int i = 0; i < a.pager.getChildCount(); i++) {
            shown.add(TestServer.imageResource(a.pager.getChildAt(i)));
        }
        // Female backgrounds take the overlay entries 4-7.
        assertEquals((int) a.paddingLefts.get(4), a.flashView.getPaddingLeft());
        assertEquals((int) a.paddingTops.get(4), a.flashView.getPaddingTop());
        assertEquals((int) a.previewWidths.get(4), a.flashView.getLayoutParams().width);
        // Page 3 moves the selected indicator to the fourth dot and the overlay to entry 7, that
        // is 4 + 3.
        a.pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.indicator_default, TestServer.imageResource(a.indicatorContainer.getChildAt(0)));
        assertEquals(R.drawable.indicator_selected, TestServer.imageResource(a.indicatorContainer.getChildAt(3)));
        assertEquals((int) a.paddingLefts.get(7), a.flashView.getPaddingLeft());
        assertEquals((int) a.paddingTops.get(7), a.flashView.getPaddingTop());
        assertEquals((int) a.previewWidths.get(7), a.flashView.getLayoutParams().width);
        for (int i = 0; i < a.pager.getChildCount(); i++) {
            shown.add(TestServer.imageResource(a.pager.getChildAt(i)));
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(R.drawable.bg_w11, R.drawable.bg_w22,
                R.drawable.bg_w33, R.drawable.bg_w44)), shown);

        // In photo mode one tap takes the picture; three frames are sent but only one file is
        // written.
        a.findViewById(R.id.layout_take_picture).performClick();
        frames(a, 3);
        SharePacket packet = handedToPlayer(a);
        File frames = a.cameraController.getOutputDir();
        assertTrue(frames.getPath().endsWith("TorriDor_BTE/Temporary/Frames"));
        assertEquals(1, frames.listFiles().length);
        assertTrue(new File(frames, "img000001.jpg").exists());
        assertEquals(frames.getPath(), packet.getInputFramesPath());
        // 7 is the overlay entry of the last page selected above.
        assertEquals(7, packet.getFaceType());
        assertEquals("female", packet.getSex());
        assertEquals(1, packet.getIndex());
        assertTrue(packet.isFinished());
        assertNull(packet.getAudioPath());
        assertFalse(a.busy);
    }

    @Test
    public void videoModeRecordsUpToEightSeconds() throws Exception {
        // select_type 1 with pic_type false gives video mode: the time bar shows and the photo tip
        // is hidden.
        final CameraActivity a = camera(extras("Birthday_Boy", 1, "male", false), Camera.CameraInfo.CAMERA_FACING_FRONT);
        final File frames = a.cameraController.getOutputDir();
        assertEquals(View.VISIBLE, a.slideView.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_photo_tip).getVisibility());
        MarginLayoutParams bar = (MarginLayoutParams) a.slideView.getLayoutParams();

        // The back button discards a recording.
        tapAndWait(a, R.id.layout_take_picture);
        frames(a, 4);
        // Polls until all four frames are on disk before cancelling.
        TestServer.idleUntil(() -> frames.listFiles().length == 4);
        a.findViewById(R.id.btn_camera_back).performClick();
        assertEquals(a.getString(R.string.cancel_video_record), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The real sleep gives background work time to finish before the looper is drained; no
        // player launch may follow.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).peekNextStartedActivityForResult());

        // A second tap keeps the clip with its sound; meanwhile the bar shrinks from both sides.
        tapAndWait(a, R.id.layout_take_picture);
        idleFor(1000);
        // After one second the bar has shrunk by the same margin on each side.
        assertTrue(bar.leftMargin > 0);
        assertEquals(bar.leftMargin, bar.rightMargin);
        framesThen(a, 10, () -> a.findViewById(R.id.layout_take_picture).performClick());
        // Stopping resets the bar to full width.
        assertEquals(0, bar.leftMargin);
        SharePacket packet = handedToPlayer(a);
        // All ten frames queued before the stop still reach the disk and the index.
        assertEquals(10, frames.listFiles().length);
        assertEquals(10, packet.getIndex());
        assertEquals(frames.getPath(), packet.getInputFramesPath());
        assertEquals(0, packet.getFaceType());
        assertEquals("male", packet.getSex());
        // Unlike a photo, a clip is handed over unfinished and carries the recorded sound's path
        // in the Temporary/Video folder.
        assertFalse(packet.isFinished());
        assertEquals(AudioRecorder.getInstance().getAudioPath(), packet.getAudioPath());
        assertTrue(packet.getAudioPath().startsWith(StorageUtils.getOrCreateDir("Temporary/Video").getPath()));
        assertTrue(packet.getDuration() > 0);

        // Eight seconds end a recording and keep it.
        tapAndWait(a, R.id.layout_take_picture);
        // 7900 ms and then 200 ms more pass the eight-second mark while six frames are held in the
        // queue; all six are kept.
        idleFor(7900);
        framesThen(a, 6, () -> idleFor(200));
        assertEquals(6, handedToPlayer(a).getIndex());

        // So does the back key.
        tapAndWait(a, R.id.layout_take_picture);
        frames(a, 2);
        TestServer.idleUntil(() -> frames.listFiles().length == 2);
        // After the back key the cancel toast shows, no player starts and the screen stays open.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(a.getString(R.string.cancel_video_record), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).peekNextStartedActivityForResult());
        assertFalse(a.isFinishing());

        // With no folder for the sound the recording does not start, and the camera is free again.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/dev/null/storage"));
        tapAndWait(a, R.id.layout_take_picture);
        // The failed start leaves the state at VIDEO_STOP.
        assertEquals(CameraState.VIDEO_STOP, a.state);
    }

    @Test
    public void aClipWhoseFramesAreAllWrittenAtTheStopGoesToThePlayer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent comes from the template chooser in MainActivity instead of hand-made extras.
        Intent video = FaceTypeFragmentTest.choose(main, FaceTypeFragmentTest.templates(main), 2, R.id.type_choosePic);
        final CameraActivity a = camera(video, Camera.CameraInfo.CAMERA_FACING_FRONT);
        tapAndWait(a, R.id.layout_take_picture);
        frames(a, 3);
        // Here the stop comes only after all three files exist, so no frames are queued when it
        // lands.
        TestServer.idleUntil(() -> a.cameraController.getOutputDir().listFiles().length == 3);
        a.findViewById(R.id.layout_take_picture).performClick();
        Intent toPlayer = toPlayer(a);
        assertEquals(3, ((SharePacket) toPlayer.getSerializableExtra("com.torridor.www")).getIndex());

        // The player fails: the user is back on a camera that records again.
        shadowOf(a).receiveResult(toPlayer, Activity.RESULT_OK, new Intent().putExtra("unity_result", "result_failure"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the failure result the loading dialog is closed, and a tap starts recording again.
        assertFalse(a.loadingDialog.isShowing());
        a.findViewById(R.id.layout_take_picture).performClick();
        assertEquals(CameraState.VIDEO_RECORD, a.state);
        TestServer.idleUntil(() -> !a.busy);
    }

    @Test
    public void cameraButtons() throws Exception {
        final CameraActivity a = camera(extras("Face_Boy", 0, "male", true),
                Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.CameraInfo.CAMERA_FACING_BACK);
        // With front and back cameras the front one opens first; switching opens id 1, the back
        // one in the order passed to start.
        assertEquals(CameraFacing.FRONT, a.cameraController.getFacing());
        tapAndWait(a, R.id.btn_switch_camera);
        assertEquals(CameraFacing.BACK, a.cameraController.getFacing());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // The flash view's alpha is 0 at once, 80 after 100 ms, and 90 once the fade is over and
        // fading is cleared.
        a.findViewById(R.id.btn_no_effect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, a.flashView.getAlpha(), 0f);
        idleFor(100);
        assertEquals(80f, a.flashView.getAlpha(), 0f);
        idleFor(1000);
        assertEquals(90f, a.flashView.getAlpha(), 0f);
        assertFalse(a.fading);

        a.findViewById(R.id.btn_close_tips_window).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.btn_close_tips_window).getVisibility());
        assertEquals(View.VISIBLE, a.flashView.getVisibility());
        // Closing the tip stores isfirsttakephoto as false, which is why the next camera screen
        // starts with the tip hidden.
        assertFalse(App.preferences.getBoolean("isfirsttakephoto", true));

        a.findViewById(R.id.btn_camera_back).performClick();
        assertTrue(a.isFinishing());

        // With only a back camera, switching fails with a toast and the facing stays BACK.
        CameraActivity single = camera(extras("Face_Boy", 0, "male", true), Camera.CameraInfo.CAMERA_FACING_BACK);
        // The tip was closed: the next camera shows it no more.
        assertEquals(View.GONE, single.findViewById(R.id.btn_close_tips_window).getVisibility());
        tapAndWait(single, R.id.btn_switch_camera);
        assertEquals(single.getString(R.string.switch_camera_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(CameraFacing.BACK, single.cameraController.getFacing());
    }

    @Test
    public void playerHostAnswersSharesAndQuits() throws Exception {
        CameraActivity a = camera(extras("Face_Boy", 0, "male", true), Camera.CameraInfo.CAMERA_FACING_FRONT);
        a.findViewById(R.id.layout_take_picture).performClick();
        frames(a, 1);
        Intent toPlayer = toPlayer(a);
        VeryFunnyUnityActivity player = Robolectric.buildActivity(VeryFunnyUnityActivity.class, toPlayer).setup().get();
        // The player holds a wake lock once started; the extras give face type 0, the frames
        // folder, sex "male" as 1 and a fixed scene name.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(0, player.getSelectedFaceType());
        assertEquals(a.cameraController.getOutputDir().getPath(), player.getInputFramesPath());
        assertEquals(1, player.getPlayerSex());
        assertEquals("VeryFunny_Game", player.getSelectedSceneName());

        // The share starts SsoShareActivity with the image path as IMAGE_URL, so the test waits
        // for that launch.
        player.shareImageToWeiXin("/sdcard/shot.png");
        TestServer.idleUntil(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(SsoShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("/sdcard/shot.png", share.getStringExtra("IMAGE_URL"));

        // Quitting finishes the player and starts MainActivity with only FLAG_ACTIVITY_CLEAR_TOP;
        // that activity opens on page 2.
        player.quitUnityActivity();
        assertTrue(player.isFinishing());
        Intent main = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        ViewPager tabs = (ViewPager) Robolectric.buildActivity(MainActivity.class, main).setup().get().findViewById(R.id.pager);
        assertEquals(2, tabs.getCurrentItem());

        // A failure result leaves the camera screen open with nothing started; success returns to
        // MainActivity and finishes it.
        shadowOf(a).receiveResult(toPlayer, Activity.RESULT_OK, new Intent().putExtra("unity_result", "result_failure"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(toPlayer, Activity.RESULT_OK, new Intent().putExtra("unity_result", "result_success"));
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertTrue(a.isFinishing());
    }

    @Test
    public void previewKeepsTheSurfaceShapeAndCameraReopensAfterPause() throws Exception {
        // With no cameras at all, the screen shows the not-found toast.
        final String none = start(extras("Face_Boy", 0, "male", true)).get()
                .getString(R.string.input_dialog_toast_camera_notFound);
        TestServer.idleUntil(() -> none.equals(ShadowToast.getTextOfLatestToast()));

        // Thread sets taken before and after start isolate the camera and camera_effect threads
        // this activity creates.
        Set<Thread> camera = TestServer.threads("camera"), effect = TestServer.threads("camera_effect");
        ActivityController<CameraActivity> controller = start(extras("Face_Boy", 0, "male", true),
                Camera.CameraInfo.CAMERA_FACING_FRONT);
        final CameraActivity a = controller.get();
        camera = TestServer.threadsSince(camera, "camera");
        effect = TestServer.threadsSince(effect, "camera_effect");
        TestServer.idleUntil(() -> a.cameraController.getCamera() != null
                && shadowOf(a.cameraController.getCamera()).isPreviewing());
        // A 720x1280 portrait surface has a short-to-long ratio of 0.5625, which matches 1280x720
        // (0.5625) rather than 1280x960 (0.75).
        ShadowCamera.ShadowParameters sizes = Shadow.extract(a.cameraController.getCamera().getParameters());
        sizes.initSupportedPreviewSizes();
        sizes.addSupportedPreviewSize(1280, 960);
        sizes.addSupportedPreviewSize(1280, 720);
        a.cameraController.surfaceChanged(null, 0, 720, 1280);
        Camera first = a.cameraController.getCamera();
        // Pausing must release the camera and clear the reference; resuming opens and previews
        // again with the size chosen for the surface's shape.
        controller.pause();
        assertTrue(shadowOf(first).isReleased());
        assertNull(a.cameraController.getCamera());
        controller.resume();
        TestServer.idleUntil(() -> a.cameraController.getCamera() != null
                && shadowOf(a.cameraController.getCamera()).isPreviewing());
        Camera.Size size = a.cameraController.getCamera().getParameters().getPreviewSize();
        assertEquals(1280, size.width);
        assertEquals(720, size.height);

        // After destroy, both named thread sets must have ended.
        controller.pause().stop().destroy();
        assertTrue(!camera.isEmpty() && TestServer.ended(camera) && TestServer.ended(effect));
    }
}
