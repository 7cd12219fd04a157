package com.torridor.bte.Serializable;

/**
 * One video row in the home page areas and in the personal lists.
 */
public class NewsData {
	private String title;
	private String timeStamp;
	private String imageUrl;
	private String videoId;
	private int viewCount;
	private int praiseCount;
	private int commentCount;

	public int getCommentCount() {
		return commentCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getTitle() {
		return title;
	}

	public String getVideoId() {
		return videoId;
	}

	public int getViewCount() {
		return viewCount;
	}
}
