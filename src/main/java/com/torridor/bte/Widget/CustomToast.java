package com.torridor.bte.Widget;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast of the app: a text shown short (duration 0) or long (duration 1).
 */
public class CustomToast {
	private Toast toast;

	public CustomToast(Context context, String text, int duration) {
		toast = Toast.makeText(context, text, duration);
	}

	public void show() {
		toast.show();
	}

	public void cancel() {
		toast.cancel();
	}
}
