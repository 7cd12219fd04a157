// Stand-in for the Umeng share SDK (not the real library): an image to share, holding the one source it was given.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image given as a URL, a bitmap, encoded bytes or a drawable resource id. */
public class UMImage {

	public final String url;
	public final Bitmap bitmap;
	public final byte[] bytes;
	public final int resId;

	private final String source;

	public UMImage(Context context, String url) {
		this(url, null, null, 0, "url " + url);
	}

	/** The bitmap may be null (a file that did not decode). */
	public UMImage(Context context, Bitmap bitmap) {
		this(null, bitmap, null, 0, bitmap == null ? "no bitmap"
				: "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
	}

	public UMImage(Context context, byte[] bytes) {
		this(null, null, bytes, 0, bytes.length + " bytes");
	}

	public UMImage(Context context, int resId) {
		this(null, null, null, resId, "resource 0x" + Integer.toHexString(resId));
	}

	private UMImage(String url, Bitmap bitmap, byte[] bytes, int resId, String source) {
		this.url = url;
		this.bitmap = bitmap;
		this.bytes = bytes;
		this.resId = resId;
		this.source = source;
	}

	/** Where the image comes from, for the log. */
	@Override
	public String toString() {
		return source;
	}
}
