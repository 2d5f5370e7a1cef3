/*
 * Forwards size reports as what=1 messages to the service's handler, carrying the task's bar, list
 * position, file name and URL.
 */
package com.selmetix.online.download;

import android.os.Message;

final class DownloadSizeListener implements DownloadProgressListener {
	@Override
	public final void onDownloadSize(int size) {
		// A size of zero or below sends nothing.
		if (size > 0) {
			Message message = new Message();
			// 进度更新消息
			message.what = 1;
			if (downloadTask.progressBar != null) {
				message.obj = downloadTask.progressBar;
			}
			message.arg1 = downloadTask.position;
			message.getData().putInt("size", size);
			message.getData().putString("name", downloadTask.fileName);
			message.getData().putString("songUrl", downloadTask.songUrl);
			downloadTask.servicer.handler.sendMessage(message);
		}
	}

	DownloadSizeListener(DownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}

	final DownloadTask downloadTask;
}
