/*
 * Mutable holder filled through its setters; until they are called, fileName and absoluteFilePath
 * are null and select is false.
 */
package com.torridor.bte.Serializable;

/**
 * A local video that can be chosen for upload.
 */
public class UploadFileContent {
	private String fileName;
	private boolean select;
	private String absoluteFilePath;

	public String getAbsoluteFilePath() {
		return absoluteFilePath;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setAbsoluteFilePath(String absoluteFilePath) {
		this.absoluteFilePath = absoluteFilePath;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
