// Stand-in for the Umeng share SDK (not the real library): "posts" a share by writing it to the log and reporting success (200); no network.
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.ay;
import com.umeng.socialize.bean.p;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.ShareContent;

/** A share service: settings, the content to share, and the post. */
public class UMSocialService {

	private static final String TAG = "UMSocialService";

	/** Status code of a successful post. */
	private static final int SUCCESS = 200;

	private final String descriptor;
	private final ShareConfig config = new ShareConfig();
	private ShareContent content;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	/** The service's settings. */
	public ShareConfig c() {
		return config;
	}

	/** Sets the content that the next post shares. */
	public void a(ShareContent content) {
		this.content = content;
	}

	/**
	 * Posts the content to the platform: logs what it was asked to post, then tells the listener
	 * the post started and ended with 200.
	 */
	public void a(Context context, p platform, SnsPostListener listener) {
		Log.i(TAG, descriptor + ": post to " + platform + ": " + content);
		listener.a();
		listener.a(platform, SUCCESS, new ay());
	}
}
