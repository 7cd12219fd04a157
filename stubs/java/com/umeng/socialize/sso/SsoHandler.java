// Stand-in for the Umeng share SDK (not the real library): the QQ/QZone login handlers' common part; holds what it was given.
package com.umeng.socialize.sso;

import android.app.Activity;

/** A login handler for one platform: the activity, app id and app key. */
public abstract class SsoHandler {

	public final Activity activity;
	public final String appId;
	public final String appKey;

	protected SsoHandler(Activity activity, String appId, String appKey) {
		this.activity = activity;
		this.appId = appId;
		this.appKey = appKey;
	}

	/** Prepares the handler: there is no session to open, so this does nothing. */
	public void i() {
	}
}
