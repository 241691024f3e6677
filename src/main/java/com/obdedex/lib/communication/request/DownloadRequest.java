/*
 * A plain holder of two file paths. When the temp path is left null, DownloadExecutor writes
 * straight to the save path.
 */
package com.obdedex.lib.communication.request;

/** Where a DownloadExecutor writes a file: the temp path while loading, the save path when done. */
public class DownloadRequest {
	private String savePath;
	private String tempPath;

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getTempPath() {
		return tempPath;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}
}
