/*
 * Callback through which a downloader reports the size downloaded so far.
 */
package com.selmetix.online.download;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
