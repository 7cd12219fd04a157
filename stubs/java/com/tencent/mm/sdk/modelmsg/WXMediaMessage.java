// Stand-in for the WeChat SDK (not the real library): a message to share; holds what it was given.
package com.tencent.mm.sdk.modelmsg;

/** A media object with its thumbnail, title and description. */
public class WXMediaMessage {

	/** The thing shared: an image or a video. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public byte[] thumbData;
	public String title;
	public String description;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
