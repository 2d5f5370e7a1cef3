/*
 * Runnable for one download thread. It builds a FileDownloader, sets the bar's maximum and
 * registers a new bean in the service map under the file name. It then downloads, reporting
 * through its DownloadSizeListener. Any exception becomes a what=-1 message.
 */
package com.selmetix.online.download;

import com.selmetix.util.RoundProgressBar;

import java.io.File;

final class DownloadTask implements Runnable {
	public DownloadTask(DownLoadServicer downLoadServicer, String songUrl,
			File dir, String fileName, RoundProgressBar progressBar, int position) {
		servicer = downLoadServicer;
		listener = new DownloadSizeListener(this);
		this.songUrl = songUrl;
		fileSaveDir = dir;
		this.fileName = fileName;
		this.progressBar = progressBar;
		this.position = position;

	}

	final DownLoadServicer servicer;
	DownloadProgressListener listener;
	String songUrl;
	private File fileSaveDir;
	String fileName;
	RoundProgressBar progressBar;
	private FileDownloader downloader;
	int position;

	@Override
	public final void run() {
		try {
			// Locking the class object makes every task do its setup and download in turn, so
			// servicer.downloadBean belongs to one task at a time.
			synchronized (DownLoadServicer.class) {
				if (downloader == null) {
					downloader = new FileDownloader(servicer, songUrl,
							fileSaveDir, fileName, 1);
				}
				if (progressBar != null) {
					// The maximum is in thousands of bytes, the same unit as the handler's size /
					// 1000.
					progressBar.setMax(downloader.getFileSize() / 1000);
				}
				// A bean of its own for this file; the handler finds it in downloadMap by file name.
				servicer.downloadBean = new DownloadBean();
				servicer.downloadBean.setMaxProgress(downloader.getFileSize() / 1000);
				servicer.downloadMap.put(fileName, servicer.downloadBean);
				downloader.download(listener);
			}
		} catch (Exception e) {
			// 下载失败消息
			servicer.handler.sendMessage(servicer.handler
					.obtainMessage(-1));

		}

	}
}
