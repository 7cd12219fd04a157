// Stand-in for the Umeng share SDK (not the real library): hands out a share service (see UMSocialService).
package com.umeng.socialize.controller;

/** Share service factory. */
public class a_2 {

	/** A new share service for the descriptor. */
	public static UMSocialService a(String descriptor) {
		return new UMSocialService(descriptor);
	}
}
