// Stand-in for the Umeng share SDK (not the real library): the post listener type the app implements.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.ay;
import com.umeng.socialize.bean.p;

/** Holder of the listener interfaces. */
public class SocializeListeners {

	/** Told when a share post starts and when it ends. */
	public interface SnsPostListener {
		/** The post is starting. */
		void a();

		/** The post ended with the given status code (200 is success). */
		void a(p platform, int statusCode, ay entity);
	}
}
