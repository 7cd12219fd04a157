// Stand-in for the WeChat SDK (not the real library): an image to share, by URL, file path or bitmap; holds what it was given.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/** An image to share. */
public class WXImageObject implements WXMediaMessage.IMediaObject {

	public String imageUrl;
	public String imagePath;
	public Bitmap bitmap;

	public WXImageObject() {
	}

	public WXImageObject(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setImagePath(String path) {
		this.imagePath = path;
	}
}
