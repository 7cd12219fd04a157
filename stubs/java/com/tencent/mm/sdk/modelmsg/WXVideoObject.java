// Stand-in for the WeChat SDK (not the real library): a video to share, by URL; holds what it was given.
package com.tencent.mm.sdk.modelmsg;

/** A video to share. */
public class WXVideoObject implements WXMediaMessage.IMediaObject {

	public String videoUrl;
}
