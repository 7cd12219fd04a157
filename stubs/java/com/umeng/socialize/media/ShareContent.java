// Stand-in for the Umeng share SDK (not the real library): the share contents' common part; holds what it was given.
package com.umeng.socialize.media;

/** Title, text, image and target URL of a share. */
public abstract class ShareContent {

	public String title;
	public String text;
	public UMImage image;
	public String targetUrl;

	/** Sets the title. */
	public void a(String title) {
		this.title = title;
	}

	/** Sets the text. */
	public void d(String text) {
		this.text = text;
	}

	/** Sets the image. */
	public void a(UMImage image) {
		this.image = image;
	}

	/** Sets the URL the share links to. */
	public void b(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	@Override
	public String toString() {
		return "title=" + title + ", text=" + text + ", url=" + targetUrl + ", image=" + image;
	}
}
