/*
 * Posted with a delay on the player's visible worker handler. When it runs it sends
 * HIDE_CONTROLS_MSG to progressHandler, so the views are changed by VideoPlayerHandler on its own
 * thread, not on the worker thread.
 */
package com.torridor.bte.Home;

/**
 * 隐藏控制部件处理类
 */
class HideControlsRunnable implements Runnable {
	/** 对父级对象的引用 */
	final VideoPlayerActivity activity;

	HideControlsRunnable(VideoPlayerActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progressHandler.sendEmptyMessage(VideoPlayerActivity.HIDE_CONTROLS_MSG);
	}
}
