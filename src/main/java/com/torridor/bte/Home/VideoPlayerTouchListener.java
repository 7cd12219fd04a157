/*
 * Touch listener on the player's touch layout. It passes every event to the activity's
 * GestureDetector and returns its result. When the finger lifts while the volume or brightness
 * overlay is shown, it schedules those overlays to hide after one second.
 */
package com.torridor.bte.Home;

import android.view.MotionEvent;
import android.view.View;

/**
 * 根据手势显示和改变声音，亮度或播放进度 点击屏幕显示或隐藏播放条
 */
class VideoPlayerTouchListener implements View.OnTouchListener {
	/** 对父级对象的引用 */
	final VideoPlayerActivity activity;

	VideoPlayerTouchListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// 抬手超时隐藏控制组件
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only the gesture overlays trigger the 1 s hide; a tap with only the controls visible
			// schedules nothing here.
			if (activity.volumeLayout.getVisibility() == View.VISIBLE
					|| activity.brightnessLayout.getVisibility() == View.VISIBLE) {
				activity.visibleWorkerHandler.postDelayed(
						activity.hideControlsRunnable, 1000);
			}
		}
		// 手势事件处理控制组件显示和隐藏
		return activity.gestureDetector.onTouchEvent(event);
	}
}
