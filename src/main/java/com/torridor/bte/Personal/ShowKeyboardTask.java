/*
 * Timer task that, on the Timer's own background thread, toggles the soft keyboard through the
 * owning activity's InputMethodManager.
 */
package com.torridor.bte.Personal;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask{
	final UploadFileSelectActivity activity;
	ShowKeyboardTask(UploadFileSelectActivity ufsa){
		activity= ufsa;
	}
	@Override
	public void run() {
		activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
}
