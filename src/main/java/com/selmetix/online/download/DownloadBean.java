/*
 * Mutable progress record for one download: a state code from the service and current and maximum
 * progress, both in thousands of bytes.
 */
package com.selmetix.online.download;

public class DownloadBean {

	private int state;
	private int progress;
	private int maxProgress;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

}
