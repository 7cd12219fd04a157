/*
 * Serializable holder of an index, progress, share mode, frame count, file paths and player
 * choices, passed between activities as an intent extra. It has only getters and setters, with no
 * validation, and unset fields keep Java defaults of 0, false or null.
 */
package com.torridor.bte.Unity;

import java.io.Serializable;

public class SharePacket implements Serializable {
	/**
	 * Changing this value makes packets serialized with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4512217223495270923L;
	
	private int index;
	private long duration;
	private boolean finished;
	private float progress;
	/**
	 * Enums serialize by constant name, so renaming a ShareMode constant breaks reading packets
	 * written before the rename.
	 */
	private ShareMode shareMode;
	private int frameCount;
	private String filePath;
	private String thumbPath;
	private String projectName;
	private String inputFramesPath;
	private String outputPath;
	private String videoPath;
	private String audioPath;

	/**
	 * faceType, sex and inputFramesPath are the fields VeryFunnyUnityActivity reads back from a
	 * received packet.
	 */
	private int faceType;
	private String sceneName;
	private String sex;

	public int getIndex() {
		return index;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setShareMode(ShareMode shareMode) {
		this.shareMode = shareMode;
	}

	public void setInputFramesPath(String path) {
		this.inputFramesPath = path;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}
	
	public String getInputFramesPath() {
		return this.inputFramesPath;
	}

	public void setSex(String sex) { this.sex = sex; }

	public void setFaceType(int type) { this.faceType = type; }

	public String getSex() { return this.sex; }

	public void setProjectName(String name) { this.projectName = name; }

	public void setFrameCount(int frameCount) {
		this.frameCount = frameCount;
	}

	public int getFaceType() { return faceType; }

	public void setSceneName(String sceneName) { this.sceneName = sceneName; }

	public int getFrameCount() { return frameCount; }

	public void setThumbPath(String path) { this.thumbPath = path; }

	public String getProjectName() { return projectName; }

	public void setVideoPath(String path) {
		this.videoPath = path;
	}

	public String getSceneName() { return sceneName; }

	public void setAudioPath(String path) { this.audioPath = path; }

	public String getThumbPath() { return thumbPath; }

	public void setFilePath(String path) {
		this.filePath = path;
	}

	public ShareMode getShareMode() { return shareMode; }

	public void setOutputPath(String path) { this.outputPath = path; }

	public float getProgress() { return progress; }

	public String getVideoPath() { return videoPath; }

	public boolean isFinished() { return finished; }

	public String getAudioPath() { return audioPath; }

	public String getFilePath() {
		return filePath;
	}

	public long getDuration() {
		return duration;
	}

	public String getOutputPath() {
		return outputPath;
	}
}
