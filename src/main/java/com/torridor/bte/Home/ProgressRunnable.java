/*
 * Runs on the player's progress worker thread and keeps sending PROGRESS_MSG to the main-thread
 * handler every 200 ms while playState is PLAYING. It returns as soon as the state changes.
 */
package com.torridor.bte.Home;

/**
 * 播放中定时发送进度更新消息
 */
class ProgressRunnable implements Runnable {
	
	/** 对父级对象的引用 */
	final VideoPlayerActivity activity;
	
	ProgressRunnable(VideoPlayerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		while (activity.playState == PlayerState.PLAYING) {
			try {
				activity.progressHandler.sendEmptyMessage(VideoPlayerActivity.PROGRESS_MSG);
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// An interrupt only skips the rest of that sleep; the loop checks playState again
				// and continues.
				e.printStackTrace();
			}
		}
	}
}
