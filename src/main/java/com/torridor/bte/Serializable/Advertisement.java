package com.torridor.bte.Serializable;

/**
 * One advert of the home page banner: its picture and the video it opens.
 */
public class Advertisement {
	private String ad_pic;
	private String video_id;

	public String getAd_pic() {
		return ad_pic;
	}

	public String getVideo_id() {
		return video_id;
	}
}
