// Stand-in for the Umeng push SDK (not the real library): remembers that push was enabled; no network.
package com.umeng.message;

import android.content.Context;

/** One agent per process; enabling it only sets a flag. */
public class PushAgent {

	private static PushAgent instance;

	private boolean enabled;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/** Marks push as enabled. */
	public void enable() {
		enabled = true;
	}
}
