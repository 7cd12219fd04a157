/*
 * Plain holder for a video's name, URL and tag plus a downloaded flag; unlike DownloadContent it
 * tracks no progress and does not extend EntityBase.
 */
package com.torridor.bte.Serializable;

public class VideoContent {
	private String videoName;
	private String videoUrl;
	private String videoTag;
	private boolean isDownloaded;

	public String getVideoName() {
		return videoName;
	}

	public String getVideoTag() {
		return videoTag;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public void setDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoTag(String videoTag) {
		this.videoTag = videoTag;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

}
