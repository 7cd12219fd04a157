// Stand-in for the Umeng share SDK (not the real library): the QZone login handler; holds what it was given.
package com.umeng.socialize.sso;

import android.app.Activity;

/** QZone login handler. */
public class c extends SsoHandler {

	public c(Activity activity, String appId, String appKey) {
		super(activity, appId, appKey);
	}
}
