/*
 * Captures a photo or a timed video from the camera while a pager offers four background images
 * chosen by sex_type, then passes the captured frames on. Camera work runs on a camera
 * HandlerThread through CameraStateTask, which acts on the shared state field, and the
 * VideoRecordTask blink loop runs on a second thread. Workers report back with MSG_ messages that
 * CameraHandler applies on the main thread. PreviewLayoutThread computes the offsets that place
 * flashView for each page. The busy flag keeps a second action from starting until the current one
 * completes, and onDone builds a SharePacket and either returns it to the caller or starts
 * VeryFunnyUnityActivity.
 */
package com.torridor.bte.Create;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.torridor.bte.App;
import com.torridor.bte.MainActivity;
import com.torridor.bte.R;
import com.torridor.bte.TitleBarActivity;
import com.torridor.bte.Unity.SharePacket;
import com.torridor.bte.Widget.ScrollableViewPager;
import com.torridor.bte.adapter.ViewPagerAdapter;
import com.torridor.bte.listener.DoneListener;
import com.torridor.bte.util.UmengHelper;
import com.torridor.bte.util.AudioRecorder;
import com.torridor.bte.util.CameraController;
import com.torridor.bte.util.DensityUtils;
import com.torridor.bte.util.DialogUtils;
import com.torridor.bte.util.StorageUtils;
import com.torridor.bte.util.ToastUtils;
import com.torridor.bte.Unity.VeryFunnyUnityActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends TitleBarActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, DoneListener {

    /**
     * Messages to CameraHandler, which the workers send to act on the main thread.
     */
    static final int MSG_RECORD_ON_A = 8091;
    static final int MSG_RECORD_ON_B = 9091;
    static final int MSG_SHOW_LOADING = 7717;
    static final int MSG_HIDE_LOADING = 7819;
    static final int MSG_SHOW_STOP = 9009;
    static final int MSG_PREVIEW_READY = 1081;
    static final int MSG_VIDEO_FAILED = 2002;
    /**
     * Request code for VeryFunnyUnityActivity; onActivityResult acts only on results carrying it.
     */
    private static final int REQUEST_UNITY = 5173;
    /**
     * Values of the unity_result extra that onActivityResult compares against.
     */
    private static final String RESULT_SUCCESS = "result_success";
    private static final String RESULT_FAILURE = "result_failure";

    private String faceType;
    private String sexType;
    private int selectType;
    private boolean isPhotoMode;
    /**
     * True until the first onResume, which must detect cameras before opening one; later resumes
     * only reopen.
     */
    private boolean firstResume;

    private int[] maleImageIds;
    private int[] femaleImageIds;
    private List<View> pageViews;
    private List<ImageView> indicatorDots;
    private Animation exchangeAnimation;

    ImageView recordButton;
    View slideView;
    View flashView;
    ScrollableViewPager pager;
    LinearLayout indicatorContainer, previewContainer;

    /**
     * Eight entries each, filled by PreviewLayoutThread and indexed through overlayEntry.
     */
    List<Integer> paddingTops;
    List<Integer> paddingLefts;
    List<Integer> previewWidths;

    private SurfaceView previewSurface;
    private ImageView switchButton;
    private ImageView closeTipButton;
    private ImageView backButton;
    /**
     * Runs cameraTask; effectHandler runs the blink loop on its own thread so its sleeps do not
     * hold up camera tasks.
     */
    Handler cameraHandler;
    private Handler effectHandler;
    private HandlerThread cameraThread;
    private HandlerThread effectThread;
    /**
     * fadeStep drives FadeTimer's alpha sequence and slideStep drives SlideTimer's margins; each
     * is reset when its timer finishes.
     */
    int screenWidth, screenHeight, fadeStep, slideStep;
    /**
     * The alpha FadeTimer restores flashView to when it finishes.
     */
    float defaultAlpha;
    /**
     * busy blocks new button actions until the current one completes, saveOnStop is passed to
     * stopRecording at VIDEO_STOP, and fading keeps a fade from restarting while it runs.
     */
    boolean busy, saveOnStop, fading;

    Dialog loadingDialog;

    /**
     * Reads state when it runs, so state must be set before each post.
     */
    Runnable cameraTask = new CameraStateTask(this);

    private Runnable recordTask = new VideoRecordTask(this);

    /**
     * One second of 100 ms ticks, started from btn_no_effect.
     */
    private CountDownTimer fadeTimer = new FadeTimer(this, 1000, 100);

    /**
     * Caps a recording at eight seconds, ticking every 50 ms to narrow the slide bar; early stops
     * call cancel and then onFinish directly, so they take the same path as the timeout.
     */
    CountDownTimer recordTimer = new SlideTimer(this, 8000, 50);

    Handler uiHandler;

    AudioRecorder audioRecorder;

    CameraState state;
    CameraController cameraController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        firstResume = true;
        // pic_type defaults to true, so a missing extra means photo mode; false switches initView
        // to the video layout.
        isPhotoMode = getIntent().getBooleanExtra("pic_type", true);
        faceType = getIntent().getStringExtra("face_type");
        selectType = getIntent().getIntExtra("select_type", -1);
        sexType = getIntent().getStringExtra("sex_type");
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        pageViews = new ArrayList<View>();
        indicatorDots = new ArrayList<ImageView>();

        maleImageIds = new int[] { R.drawable.bg_m11, R.drawable.bg_m22,
                R.drawable.bg_m33, R.drawable.bg_m44 };
        femaleImageIds = new int[] { R.drawable.bg_w11, R.drawable.bg_w22,
                R.drawable.bg_w33, R.drawable.bg_w44 };

        // These start values match what the timers reset to: fadeStep 0, slideStep 1 and alpha 90;
        // state stays STOP until onResume posts INITIALIZE.
        state = CameraState.STOP;
        busy = false;
        saveOnStop = true;
        fadeStep = 0;
        slideStep = 1;
        defaultAlpha = 90.0f;
        fading = false;
        initView();
    }

    @Override
    protected void initView() {
        LinearLayout shutterLayout = (LinearLayout) findViewById(R.id.layout_take_picture);
        ImageView effectButton = (ImageView) findViewById(R.id.btn_no_effect);

        closeTipButton = (ImageView) findViewById(R.id.btn_close_tips_window);
        // The tip close button shows only while App.firstLaunchTakePhoto is set; closing it clears
        // and stores the flag.
        closeTipButton.setVisibility(App.firstLaunchTakePhoto ? View.VISIBLE : View.GONE);

        pager = (ScrollableViewPager) findViewById(R.id.view_pager);
        previewSurface = (SurfaceView) findViewById(R.id.surface_camera);

        switchButton = (ImageView) findViewById(R.id.btn_switch_camera);
        backButton = (ImageView) findViewById(R.id.btn_camera_back);
        recordButton = (ImageView) findViewById(R.id.btn_record_video);
        indicatorContainer = (LinearLayout) findViewById(R.id.layout_indicator_container);
        previewContainer = (LinearLayout) findViewById(R.id.layout_frame_container);

        closeTipButton.setOnClickListener(this);

        loadingDialog = DialogUtils.createTextDialog(this, R.string.processing);

        exchangeAnimation = AnimationUtils.loadAnimation(this, R.anim.exchange);

        exchangeAnimation.setInterpolator(new LinearInterpolator());

        android.view.ViewGroup.LayoutParams lp = pager.getLayoutParams();
        // The pager is 4:3 against the screen width, e.g. 1080 px wide gives 1440 px tall.
        lp.height = screenWidth * 4 / 3;

        pager.setLayoutParams(lp);
        // Exactly "male" picks the male backgrounds; any other value picks the female set, and
        // overlayEntry and onDone use the same test.
        if (sexType.equals("male")) {
            for (int i = 0; i < maleImageIds.length; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ScaleType.FIT_XY);
                imageView.setImageResource(maleImageIds[i]);
                pageViews.add(imageView);
            }
        } else {
            for (int i = 0; i < femaleImageIds.length; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ScaleType.FIT_XY);
                imageView.setImageResource(femaleImageIds[i]);
                pageViews.add(imageView);
            }
        }

        pager.setAdapter(new ViewPagerAdapter(pageViews));
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(0);

        // One indicator dot per page, padded on both sides by DensityUtils.dpToPx(this, 5); the
        // first is marked selected to match setCurrentItem(0).
        int margin = DensityUtils.dpToPx(this, 5);
        for (int i = 0; i < pageViews.size(); i++) {

            final ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            imageView.setPadding(margin, 0, margin, 0);
            imageView.setImageResource(R.drawable.indicator_default);
            indicatorContainer.addView(imageView);
            indicatorDots.add(imageView);
        }
        indicatorDots.get(0).setImageResource(R.drawable.indicator_selected);
        // Pager and dots stay hidden until MSG_PREVIEW_READY, because onPageSelected needs
        // flashView and the offset lists that are built in the background.
        pager.setVisibility(View.GONE);
        indicatorContainer.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        shutterLayout.setOnClickListener(this);
        effectButton.setOnClickListener(this);

        // Video mode swaps the photo tip for the slide bar that SlideTimer narrows, and starts the
        // record button on the same image CameraHandler restores after each blink.
        if (!isPhotoMode) {
            slideView = findViewById(R.id.seek_bar_slide);
            findViewById(R.id.layout_photo_tip).setVisibility(View.GONE);
            slideView.setVisibility(View.VISIBLE);
            recordButton.setImageResource(R.drawable.btn_video_stop);
        }

        initCamera();
    }

    private void initCamera() {
        // Frames go to Temporary/Frames, and this activity is registered as the DoneListener, so
        // the controller can call onDone.
        cameraController = new CameraController(this, previewSurface);
        File tempDir = StorageUtils.getOrCreateDir("Temporary/Frames");
        cameraController.setSavePath("Temporary/Frames");
        cameraController.setOutputDir(tempDir);
        cameraController.setStateListener(this);

        // The recorder that CameraStateTask starts for video and stops at VIDEO_STOP; onDone reads
        // its path and duration.
        audioRecorder = AudioRecorder.getInstance();
        audioRecorder.setContext(this);

        cameraThread = new HandlerThread("camera");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());

        effectThread = new HandlerThread("camera_effect");
        effectThread.start();
        effectHandler = new Handler(effectThread.getLooper());

        // uiHandler must exist before PreviewLayoutThread starts, because that thread ends by
        // messaging it.
        uiHandler = new CameraHandler(this);
        // Computes the overlay offsets off the main thread and signals completion with
        // MSG_PREVIEW_READY.
        new PreviewLayoutThread(this).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Shutter: in photo mode it posts TAKE_PHOTO and shows the dialog; in video mode one press
        // starts a recording and the next stops it with saveOnStop true.
        case R.id.layout_take_picture:
            // While busy, every button except the tip close button only shows the processing
            // dialog.
            if (busy) {
                loadingDialog.show();
                return;
            }
            if (cameraHandler != null && cameraThread != null
                    && cameraTask != null) {
                // busy stays set until CameraStateTask has started a recording, or until onDone
                // clears it after a photo or a kept recording.
                busy = true;
                if (isPhotoMode) {
                    state = CameraState.TAKE_PHOTO;
                    cameraHandler.post(cameraTask);
                    loadingDialog.show();
                } else {
                    // Cancel then onFinish runs the timeout's stop path early; with saveOnStop
                    // true, onFinish keeps busy set and the dialog shown until onDone.
                    if (state == CameraState.VIDEO_RECORD) {
                        saveOnStop = true;
                        recordTimer.cancel();
                        recordTimer.onFinish();
                    } else {
                        // state is set before either task is posted because both read it when they
                        // run; paging is locked so the background does not change during the
                        // recording.
                        state = CameraState.VIDEO_RECORD;
                        recordTimer.start();
                        pager.setScrollable(false);
                        cameraHandler.post(cameraTask);
                        effectHandler.post(recordTask);
                    }
                }
            }
            break;
        case R.id.btn_camera_back:
            if (busy) {
                loadingDialog.show();
                return;
            }

            busy = true;
            // Back during recording discards it: with saveOnStop false, onFinish clears busy and
            // VIDEO_STOP passes false to stopRecording.
            if (state == CameraState.VIDEO_RECORD) {
                saveOnStop = false;
                recordTimer.cancel();
                recordTimer.onFinish();
                ToastUtils.showToast(this, getString(R.string.cancel_video_record));
            } else {
                finish();
                busy = false;
            }
            break;
        case R.id.btn_no_effect:
            if (busy) {
                loadingDialog.show();
                return;
            }

            // Presses during recording or during a running fade are ignored; FadeTimer clears
            // fading when it finishes.
            if (state != CameraState.VIDEO_RECORD && !fading) {
                fading = true;
                fadeTimer.start();
            }
            break;
        case R.id.btn_switch_camera:
            if (busy) {
                loadingDialog.show();
                return;
            }
            if (state != CameraState.VIDEO_RECORD && cameraHandler != null
                    && cameraThread != null && cameraTask != null) {

                busy = true;
                // CameraStateTask clears busy whether or not the switch succeeds.
                state = CameraState.EXCHANGE;
                cameraHandler.post(cameraTask);
                switchButton.startAnimation(exchangeAnimation);
            }
            break;
        case R.id.btn_close_tips_window:
            closeTipButton.setVisibility(View.GONE);
            // flashView exists only after MSG_PREVIEW_READY has been handled.
            flashView.setVisibility(View.VISIBLE);
            // The closed tip persists under isfirsttakephoto; commit writes it before returning.
            SharedPreferences.Editor editor = App.preferences.edit();
            App.firstLaunchTakePhoto = false;
            editor.putBoolean("isfirsttakephoto", App.firstLaunchTakePhoto);
            editor.commit();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the camera while paused; onResume reopens it by posting OPEN.
        cameraController.releaseCamera();
        cameraController.stopFrameProcessor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraController.startFrameProcessor();
        // Only the first resume posts INITIALIZE, which detects cameras before opening; later
        // resumes post OPEN, which only opens.
        if (firstResume) {
            firstResume = false;
            state = CameraState.INITIALIZE;
            cameraHandler.post(cameraTask);
        } else {
            state = CameraState.OPEN;
            cameraHandler.post(cameraTask);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears recording and the frame buffer, removes pending camera and blink tasks and quits
        // both threads; a task already running is not interrupted.
        super.onDestroy();
        cameraController.setRecording(false);
        cameraController.clearFrameBuffer();
        cameraController.stopFrameProcessor();

        cameraHandler.removeCallbacks(cameraTask);
        effectHandler.removeCallbacks(recordTask);
        cameraThread.quit();
        effectThread.quit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result_success is acted on: it logs Create_Video through UmengHelper, starts
        // MainActivity with FLAG_ACTIVITY_CLEAR_TOP, clearing the activities above it if it is
        // already in the task, and finishes this one; result_failure and other values leave the
        // camera open.
        if (requestCode == REQUEST_UNITY && resultCode == RESULT_OK) {
            String resultValue = data.getStringExtra("unity_result");
            if (resultValue != null && !resultValue.equals("")) {
                if (resultValue.equals(RESULT_SUCCESS)) {
                    UmengHelper.recordEvent(this, "Create_Video");

                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (resultValue.equals(RESULT_FAILURE)) {

                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            result = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && state == CameraState.VIDEO_RECORD) {
            saveOnStop = false;
            busy = true;
            recordTimer.cancel();
            recordTimer.onFinish();
            ToastUtils.showToast(this, getString(R.string.cancel_video_record));
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    /** The entry of the overlay offsets for a background page: 4-7 for the female backgrounds. */
    int overlayEntry(int page) {
        return sexType.equals("male") ? page : page + 4;
    }

    @Override
    public void onPageSelected(int position) {
        // Resets every dot, then marks the selected page's dot.
        for (int i = 0; i < indicatorDots.size(); i++) {
            indicatorDots.get(i).setImageResource(R.drawable.indicator_default);
        }
        indicatorDots.get(position).setImageResource(R.drawable.indicator_selected);

        // flashView is detached and re-added so the width and padding for this page take effect.
        int entry = overlayEntry(position);
        ViewGroup parent = (ViewGroup) (flashView.getParent());
        parent.removeView(flashView);

        // E.g. with the female set on a 1080 px screen, page 2 maps to entry 6: width 836 px, left
        // padding 244 and top padding 654.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                previewWidths.get(entry),
                LayoutParams.WRAP_CONTENT);
        flashView.setLayoutParams(lp);
        parent.addView(flashView);
        flashView.setPadding(
                paddingLefts.get(entry),
                paddingTops.get(entry), 0, 0);
    }

    @Override
    public void onDone() {
        // The dialog is hidden by message because this may run off the main thread; clearing busy
        // re-enables the buttons.
        uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
        busy = false;
        File outDir = StorageUtils.getOrCreateDir("Video");

        // The same entry overlayEntry gives for the current page: 0-3 male, 4-7 female.
        int type = (sexType.equals("male") ? pager.getCurrentItem() : pager
                .getCurrentItem() + 4);

        // Counts the files the controller wrote; exactly one file is sent without audio, and more
        // are sent with the recorder's audio path and duration.
        int frameCount = cameraController.getOutputDir().listFiles().length;

        if (frameCount == 1) {
            startUnityRecord(cameraController.getOutputDir().getPath(),
                    frameCount, type, faceType, 0, outDir.getPath(), null, 0);
        } else {
            startUnityRecord(cameraController.getOutputDir().getPath(),
                    frameCount, type, faceType, 0, outDir.getPath(),
                    audioRecorder.getAudioPath(), audioRecorder.getDuration());
        }
    }

    private void startUnityRecord(String inputFramesPath, int frameOrdinal,
            int faceType, String sex, int acIndex, String filePath,
            String audioPath, long duration) {

        File videoDir = StorageUtils.getOrCreateDir("Temporary/Video");
        File materialDir = StorageUtils.getOrCreateDir("Temporary/Material");
        // Without both temporary directories nothing is sent and the activity stays open.
        if (videoDir == null || materialDir == null) {
            return;
        }
        // Mapping: frameOrdinal (the file count from onDone) becomes the index, faceType (the
        // overlay entry) the face type, acIndex (0 from onDone) the frame count and filePath (the
        // Video directory) the video path; the file and output paths are the temporary Video and
        // Material directories, and finished carries isPhotoMode.
        SharePacket packet = new SharePacket();
        packet.setInputFramesPath(inputFramesPath);
        packet.setIndex(frameOrdinal);
        packet.setFaceType(faceType);
        packet.setSex(sexType);
        packet.setFrameCount(acIndex);
        packet.setFinished(isPhotoMode);
        packet.setFilePath(videoDir.getPath());
        packet.setOutputPath(materialDir.getPath());
        packet.setVideoPath(filePath);
        // Audio is attached only when a path is given, which onDone does when more than one frame
        // file exists.
        if (audioPath != null) {
            packet.setAudioPath(audioPath);
            packet.setDuration(duration);
        }

        // sex holds the face_type extra that onDone passes in; the packet's sex is the sex_type
        // extra in both branches.
        if (sex.equals("default")) {
            // A "default" face type returns the packet to the caller, with the first frame
            // img000001.jpg in the frames directory as preview_path, and ends this activity.
            Intent intent = new Intent();
            packet.setSex(sexType);
            String path = videoDir.getPath();
            packet.setFilePath(path);
            intent.putExtra("com.torridor.www", packet);
            intent.putExtra("preview_path", inputFramesPath + "/img000001.jpg");
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Any other face type hands the packet to VeryFunnyUnityActivity; its answer arrives
            // in onActivityResult under REQUEST_UNITY.
            Intent intent = new Intent(this, VeryFunnyUnityActivity.class);
            intent.putExtra("com.torridor.www", packet);
            this.startActivityForResult(intent, REQUEST_UNITY);
        }
    }
}
