/*
 * Dispatches the player's two message codes on the handler's own thread. HIDE_CONTROLS_MSG hides
 * the volume and brightness overlays, and the controls too while the video is playing.
 * PROGRESS_MSG syncs the play icon, the seek bar and lastPosition with the VideoView.
 */
package com.torridor.bte.Home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torridor.bte.R;

/**
 * Runs on the main looper; HIDE_CONTROLS_MSG hides controls, PROGRESS_MSG refreshes the play button
 * and seek bar.
 */
class VideoPlayerHandler extends Handler {
	/** 对父级对象的引用 */
	final VideoPlayerActivity activity;

	VideoPlayerHandler(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * 隐藏控制部件或更新播放条
	 */
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case VideoPlayerActivity.HIDE_CONTROLS_MSG:
			// The volume and brightness overlays are hidden whatever the play state.
			if (activity.volumeLayout.getVisibility() == View.VISIBLE) {
				activity.volumeLayout.setVisibility(View.GONE);
			}
			if (activity.brightnessLayout.getVisibility() == View.VISIBLE) {
				activity.brightnessLayout.setVisibility(View.GONE);
			}
			// Controls stay visible while the video is paused or stopped; both playState and the
			// view must report playing.
			if (activity.controlLayout.getVisibility() == View.VISIBLE
					&& activity.playState == PlayerState.PLAYING
					&& activity.videoView.isPlaying()) {
				activity.overlayLayout.setVisibility(View.GONE);
				activity.controlLayout.setVisibility(View.GONE);
			}
			// Clears any further queued hide posts, so a timer set earlier does not fire again
			// after this hide.
			activity.visibleWorkerHandler.removeCallbacks(activity.hideControlsRunnable);
			break;
		case VideoPlayerActivity.PROGRESS_MSG:
			if (activity.videoView.isPlaying()) {
				activity.playButton.setImageResource(R.drawable.pause);
			} else {
				activity.playButton.setImageResource(R.drawable.play);
			}
			int currentPosition = activity.videoView.getCurrentPosition();
			// The seek bar works in milliseconds, so the same units go to seekTo in
			// onProgressChanged.
			activity.seekBar.setMax(activity.videoView.getDuration());
			activity.seekBar.setProgress(currentPosition);
			// The buffered share becomes milliseconds: 40% of 300000 ms is 120000.
			activity.seekBar.setSecondaryProgress(activity.videoView.getBufferPercentage()
					* activity.videoView.getDuration() / 100);
			activity.lastPosition = currentPosition;
			break;
		default:
			break;
		}
	}
}
