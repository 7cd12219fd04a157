// Stand-in for the WeChat SDK (not the real library): the request that sends a message to a chat or to Moments.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Holder of the send request. */
public class SendMessageToWX {

	/** Sends a message; scene 0 is a friend chat, 1 is Moments. */
	public static class Req extends BaseReq {

		public WXMediaMessage message;
		public int scene;

		@Override
		public String toString() {
			return "transaction=" + transaction + ", scene=" + scene
					+ ", title=" + message.title + ", description=" + message.description
					+ ", media=" + message.mediaObject.getClass().getSimpleName();
		}
	}
}
