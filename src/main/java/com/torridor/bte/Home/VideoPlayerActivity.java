/*
 * Full-screen VideoView player that takes the video name and URL from the launching Intent. It
 * tracks its own PlayerState and uses two HandlerThreads: one runs ProgressRunnable's polling
 * loop, and one delays HideControlsRunnable. Both feed messages to VideoPlayerHandler on the main
 * thread, which updates the seek bar and hides the controls. Touch gestures call adjustVolume,
 * adjustBrightness and seekByDelta. Playback completion or an error stops the player, and
 * completion also finishes the activity.
 */
package com.torridor.bte.Home;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.torridor.bte.R;
import com.torridor.bte.TitleBarActivity;
import com.torridor.bte.listener.DataInitializer;
import com.torridor.bte.util.DensityUtils;

/**
 * 视频播放界面
 */
public class VideoPlayerActivity extends TitleBarActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, DataInitializer {

	/**
	 * Messages to VideoPlayerHandler: refresh the play button and seek bar, or hide the controls.
	 */
	static final int PROGRESS_MSG = 90811;
	static final int HIDE_CONTROLS_MSG = 80001;
	/**
	 * Set in onPause so the next resumePlayback seeks once to lastPosition; it is then cleared.
	 */
	private boolean resumeAfterPause;
	VideoView videoView;
	ImageView playButton;
	SeekBar seekBar;
	LinearLayout overlayLayout;
	LinearLayout controlLayout;
	LinearLayout volumeLayout;
	LinearLayout brightnessLayout;
	private RelativeLayout touchLayout;
	private AudioManager audioManager;
	private int maxVolume;
	private TextView volumeText;
	private TextView brightnessText;
	/**
	 * A VideoPlayerHandler built on the main thread, so messages sent from the worker threads are
	 * handled there.
	 */
	Handler progressHandler;
	private HandlerThread progressThread;
	/**
	 * Bound to the "progress" thread; it runs ProgressRunnable, whose loop holds that thread for
	 * as long as playback continues.
	 */
	private Handler progressWorkerHandler;
	private Runnable progressRunnable;
	/**
	 * Bound to the "visible" thread, and used only to post hideControlsRunnable with a delay.
	 */
	Handler visibleWorkerHandler;
	Runnable hideControlsRunnable;
	private HandlerThread visibleThread;
	/**
	 * Moves through PREPARED, PLAYING, PAUSE, END and ERROR; null until startPlayback or
	 * prepareVideo runs, and null matches no branch in onClick.
	 */
	PlayerState playState;
	private String videoUrl;
	private String videoName;
	int screenWidth;
	private int screenHeight;
	GestureDetector gestureDetector;
	/**
	 * The last position written by VideoPlayerHandler on each progress message; resumePlayback
	 * seeks back to it after onPause.
	 */
	int lastPosition;

	/**
	 * 调节音量
	 */
	final void adjustVolume(float delta) {
		// Only one of the volume and brightness overlays is shown at a time.
		if (brightnessLayout.getVisibility() == View.VISIBLE) {
			brightnessLayout.setVisibility(View.GONE);
		}
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Only the sign of delta matters; each call moves the volume by exactly one step.
		if (delta > 0) {
			volume++;
		} else {
			volume--;
		}
		// Clamped to the range 0..maxVolume; for example, at maximum 15 an up step gives 16, which
		// is set back to 15.
		if (volume >= maxVolume) {
			volume = maxVolume;
		}
		if (volume <= 0) {
			volume = 0;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		volumeLayout.setVisibility(View.VISIBLE);
		// Shown as a whole percentage: with maxVolume 15 and volume 7 this prints 46.
		volumeText.setText(volume * 100 / maxVolume + "");
	}

	/**
	 * 调节亮度
	 */
	final void adjustBrightness(float delta) {
		if (volumeLayout.getVisibility() == View.VISIBLE) {
			volumeLayout.setVisibility(View.GONE);
		}
		WindowManager.LayoutParams layoutParams = getWindow()
				.getAttributes();
		// A drag over half the screen height changes brightness by 1.0; with height 1920 a 96 px
		// drag adds 0.1. Without an override the window reports a negative value, so the first
		// drag starts from the system brightness.
		if (layoutParams.screenBrightness < 0) {
			layoutParams.screenBrightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
		}
		layoutParams.screenBrightness += (delta / (this.screenHeight / 2));
		if (layoutParams.screenBrightness >= 1.0F) {
			layoutParams.screenBrightness = 1.0F;
		}
		// The lower bound is 0.01, so the value written to the window never reaches 0.
		if (layoutParams.screenBrightness <= 0.01F) {
			layoutParams.screenBrightness = 0.01F;
		}
		getWindow().setAttributes(layoutParams);
		this.brightnessLayout.setVisibility(View.VISIBLE);
		// Shown as a whole percentage; for example, 0.01 shows as 1 and 0.456 as 45.
		this.brightnessText.setText((int) (layoutParams.screenBrightness * 100.0F)
				+ "");
	}

	/**
	 * 根据滑动改变播放位置
	 */
	final void seekByDelta(float delta) {
		// A drag across the full screen width moves half the duration; with duration 600000 ms and
		// width 1080, a 216 px drag adds 60000 ms. Nothing happens in the ERROR state.
		if (this.playState != PlayerState.ERROR) {
			int position = (int) (this.videoView.getCurrentPosition() + this.videoView
					.getDuration() * delta / (this.screenWidth * 2));
			if (playState == PlayerState.PLAYING) {
				this.videoView.seekTo(position);
			} else {
				// Seeking from a paused, prepared or ended state also starts playback and restarts
				// the progress loop.
				this.videoView.start();
				this.videoView.seekTo(position);
				this.playState = PlayerState.PLAYING;
				this.progressWorkerHandler.post(this.progressRunnable);
			}
		}
	}

	/**
	 * 获取视频名称和播放地址
	 */
	private void readVideoExtras() {
		videoName = getIntent().getStringExtra("video_name");
		videoUrl = getIntent().getStringExtra("video_url");
	}

	/**
	 * Must run before playback starts: onPrepared, pausePlayback and onClick post to these
	 * handlers. Each HandlerThread is started before its looper is taken.
	 */
	private void initThreadsAndHandlers() {
		// 进度线程和Handler
		this.progressThread = new HandlerThread("progress");
		this.progressThread.start();
		this.progressWorkerHandler = new Handler(progressThread.getLooper());
		// 显示界面线程和Handler
		this.visibleThread = new HandlerThread("visible");
		this.visibleThread.start();
		this.visibleWorkerHandler = new Handler(visibleThread.getLooper());
		// 其他
		this.progressHandler = new VideoPlayerHandler(this);
		this.progressRunnable = new ProgressRunnable(this);
		this.hideControlsRunnable = new HideControlsRunnable(this);
	}

	/**
	 * 初始化播放设置参数
	 */
	public void prepareVideo() {
		// Registers this activity for the error, completion and prepared events; playback itself
		// begins in startPlayback.
		videoView.setVideoPath(videoUrl);
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		// 设置初始状态为准备状态
		playState = PlayerState.PREPARED;
	}

	/**
	 * 视图初始化
	 */
	@Override
	protected void initView() {
		touchLayout = (RelativeLayout) this.findViewById(R.id.touch_layout);
		videoView = (VideoView) this.findViewById(R.id.video_view);
		controlLayout = (LinearLayout) this.findViewById(R.id.controller_layout);
		playButton = (ImageView) this.findViewById(R.id.player_play);
		seekBar = (SeekBar) this.findViewById(R.id.player_seek);
		volumeLayout = (LinearLayout) this.findViewById(R.id.volume_layout);
		volumeText = (TextView) this.findViewById(R.id.volume_text);
		brightnessLayout = (LinearLayout) this
				.findViewById(R.id.brightness_layout);
		brightnessText = (TextView) this.findViewById(R.id.brightness_text);
		overlayLayout = (LinearLayout) this
				.findViewById(R.id.video_overlay_layout);
		TextView videoNameHead = (TextView) this
				.findViewById(R.id.video_name_head);
		volumeLayout.setVisibility(View.GONE);
		brightnessLayout.setVisibility(View.GONE);
		videoNameHead.setText(videoName);
		playButton.setOnClickListener(this);
		this.findViewById(R.id.back).setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		gestureDetector = new GestureDetector(this, new VideoGestureListener(
				this));
		touchLayout.setLongClickable(true);
		touchLayout.setOnTouchListener(new VideoPlayerTouchListener(this));
	}

	/**
	 * 开始播放视频
	 */
	public void startPlayback() {
		// With a null or empty URL nothing happens and playState keeps its previous value.
		if (videoUrl != null && !videoUrl.equals("")) {
			if (videoView.isActivated()) {
				videoView.stopPlayback();
			}
			this.prepareVideo();
			this.videoView.requestFocus();
			this.videoView.start();
			// PLAYING is set right away, but the progress loop starts only in onPrepared, once the
			// video is ready.
			this.playState = PlayerState.PLAYING;
			this.playButton.setImageResource(R.drawable.pause);
			this.controlLayout.setVisibility(View.GONE);
			this.overlayLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 恢复播放
	 */
	public void resumePlayback() {
		// Has an effect only from PAUSE; the seek to lastPosition applies only after onPause, not
		// after a pause button press.
		if (playState != PlayerState.ERROR) {
			if (playState == PlayerState.PAUSE) {
				videoView.start();
				if (resumeAfterPause) {
					videoView.seekTo(lastPosition);
					resumeAfterPause = false;
				}
				playState = PlayerState.PLAYING;
				playButton.setImageResource(R.drawable.pause);
				progressWorkerHandler.post(progressRunnable);
			}
		}
	}

	/**
	 * 暂停播放
	 */
	public void pausePlayback() {
		if (playState != PlayerState.ERROR) {
			if (playState == PlayerState.PLAYING) {
				videoView.pause();
				playState = PlayerState.PAUSE;
				playButton.setImageResource(R.drawable.play);
				// removeCallbacks drops only a post still queued; a loop already running stops
				// because playState is no longer PLAYING.
				progressWorkerHandler.removeCallbacks(progressRunnable);
			}
		}
	}

	/**
	 * 停止播放
	 */
	public void stopPlayer() {
		// The state changes first so a running ProgressRunnable leaves its loop.
		playState = PlayerState.END;
		progressWorkerHandler.removeCallbacks(progressRunnable);
		if (videoView.isActivated()) {
			videoView.stopPlayback();
		}
	}

	/**
	 * The argument is ignored. maxVolume set here is the divisor in adjustVolume, so this must run
	 * before any volume gesture.
	 */
	@Override
	public void initData(Object obj) {
		// 设置音量管理器
		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// 获取系统最大音量
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		resumeAfterPause = false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.player_play:// 播放按钮
			// The play button resumes from PAUSE, restarts from PREPARED, END or ERROR, and pauses
			// from PLAYING.
			if (playState == PlayerState.PAUSE) {
				resumePlayback();
			} else if (playState == PlayerState.PREPARED || playState == PlayerState.END || playState == PlayerState.ERROR) {
				startPlayback();
			} else if (playState == PlayerState.PLAYING) {
				pausePlayback();
			}
			if (playState == PlayerState.PLAYING && controlLayout.getVisibility() == View.VISIBLE) {
				// If the click leaves the video playing with the controls shown, they are hidden
				// after 2.5 s.
				visibleWorkerHandler.postDelayed(hideControlsRunnable, 2500);
			}
			break;
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 根据播放进度判断此次完成的原因，如果不是播放到视频结尾导致，认为是视频出错
		if ((videoView.getDuration() - videoView.getCurrentPosition()) * 100.0F / videoView.getDuration() > 1) {
			playState = PlayerState.ERROR;
		} else {
			playState = PlayerState.END;
		}
		playButton.setImageResource(R.drawable.play);
		progressWorkerHandler.removeCallbacks(progressRunnable);
		videoView.stopPlayback();
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		controlLayout.setVisibility(View.VISIBLE);
		overlayLayout.setVisibility(View.VISIBLE);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the Intent extras and screen size are read before the views are set
		// up, and the handlers exist before startPlayback.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		// 取得上个界面的Extras
		this.readVideoExtras();
		// 获取屏幕尺寸
		this.screenWidth = DensityUtils.getScreenWidth(this);
		this.screenHeight = DensityUtils.getScreenHeight(this);
		// 初始化视图
		this.initView();
		// 初始化数据
		this.initData(null);
		// 初始化线程和Handler
		this.initThreadsAndHandlers();
		// 开始播放
		this.startPlayback();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// 出现错误时停止播放并显示控制栏
		playState = PlayerState.ERROR;
		playButton.setImageResource(R.drawable.play);
		progressWorkerHandler.removeCallbacks(progressRunnable);
		videoView.stopPlayback();
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		controlLayout.setVisibility(View.VISIBLE);
		overlayLayout.setVisibility(View.VISIBLE);
		// Returning true marks the error as handled, so MediaPlayer does not then call
		// onCompletion and the activity stays open.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the loopers drops any queued progress or hide posts.
		progressThread.quit();
		visibleThread.quit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set before pausing so the next resumePlayback seeks back to lastPosition.
		resumeAfterPause = true;
		this.pausePlayback();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The polling loop starts only once the video is prepared, so getDuration is valid when
		// the seek bar's maximum is set.
		progressWorkerHandler.post(progressRunnable);
	}

	@Override
	public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
		// Only user drags seek; the handler's own setProgress calls have fromUser false and do not
		// loop back into seekTo. The bar's maximum is the duration, so progress is in
		// milliseconds.
		if (fromUser) {
			if (playState == PlayerState.PLAYING) {
				videoView.seekTo(progress);
			} else {
				videoView.start();
				videoView.seekTo(progress);
				playState = PlayerState.PLAYING;
				progressWorkerHandler.post(progressRunnable);
			}
		}
	}

	/**
	 * No action is needed at touch start or end, because seeking happens in onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
	}
}
