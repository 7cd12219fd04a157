// Stand-in for the Umeng share SDK (not the real library): the QQ login handler; holds what it was given.
package com.umeng.socialize.sso;

import android.app.Activity;

/** QQ login handler. */
public class j extends SsoHandler {

	public j(Activity activity, String appId, String appKey) {
		super(activity, appId, appKey);
	}
}
