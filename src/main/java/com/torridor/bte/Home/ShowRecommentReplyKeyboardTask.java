/*
 * A delayed task that toggles the detail activity's soft keyboard. It runs on the Timer's thread,
 * and the outcome flips with whatever keyboard state exists when it runs.
 */
package com.torridor.bte.Home;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 延时切换软键盘任务
 */
class ShowRecommentReplyKeyboardTask extends TimerTask {
	/** 对父级对象的引用 */
	final VideoDetailActivity activity;

	ShowRecommentReplyKeyboardTask(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
