/*
 * Walks the KKMusic/Download folder on external storage so each mp3 found there is sent to the
 * media scanner.
 */
package com.selmetix.online.download;

import android.os.Environment;

final class FolderScanTask implements Runnable {
	@Override
	public final void run() {
		handler.servicer
				.folderScan(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/KKMusic/Download/");
	}

	FolderScanTask(DownloadHandler handler) {
		this.handler = handler;
	}

	final DownloadHandler handler;
}
