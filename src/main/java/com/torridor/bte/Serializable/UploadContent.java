/*
 * Record for one video upload, extending EntityBase: name, URL, local file path, progress as
 * currentSize of maxSize, a delete mark, an upload state string, and two identifiers, vid and
 * video_id. UploadListRequestCallback fills a list of these from the server's reply.
 */
package com.torridor.bte.Serializable;

import com.b.a.c.a.h;

@h(name="upload_content")
public class UploadContent extends EntityBase {
	private String videoName;
	private String videoUrl;
	private String fileAbsolutePath;
	/**
	 * Progress pair, for example 300 of 1200 is a quarter done; nothing here keeps currentSize
	 * within maxSize.
	 */
	private int currentSize;
	private int maxSize;
	private boolean isDelete;
	private String uploadState;
	/**
	 * vid and video_id are separate fields, and setting one leaves the other unchanged.
	 */
	private String vid;
	private String video_id;

	public int getCurrentSize() {
		return currentSize;
	}

	public String getFileAbsolutePath() {
		return fileAbsolutePath;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public String getUploadState() {
		return uploadState;
	}

	
	public String getVid() {
		return vid;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVideo_id() {
		return video_id;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setCurrentSize(int currentSize) {
		this.currentSize = currentSize;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void setFileAbsolutePath(String fileAbsolutePath) {
		this.fileAbsolutePath = fileAbsolutePath;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public void setUploadState(String uploadState) {
		this.uploadState = uploadState;
	}


	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
}
