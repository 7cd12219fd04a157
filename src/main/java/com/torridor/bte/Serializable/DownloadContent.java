/*
 * Record for one video download, extending EntityBase: name, URL, tag, progress as currentSize out
 * of maxSize, a delete mark, and a state kept as a string.
 */
package com.torridor.bte.Serializable;

import com.b.a.c.a.h;

@h(name="download_content")
public class DownloadContent extends EntityBase {
	private String videoName;
	private String videoUrl;
	/**
	 * Progress pair: currentSize 512 with maxSize 2048 is a quarter done; nothing here keeps
	 * currentSize within maxSize or checks that maxSize is above zero.
	 */
	private int currentSize;
	private int maxSize;
	private boolean isDelete;
	/**
	 * Free-form text, since no set of allowed states is enforced here.
	 */
	private String downloadState;
	private String videoTag;

	public int getCurrentSize() {
		return currentSize;
	}

	public String getDownloadState() {
		return downloadState;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoTag() {
		return videoTag;
	}

	public String getVideoUrl() {
		return videoUrl;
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

	public void setDownloadState(String state) {
		downloadState = state;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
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
