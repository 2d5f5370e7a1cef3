package com.selmetix.online.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one song over HTTP into saveDir/fileName.mp3. The constructor asks the server for the
 * length; download() reports the bytes written so far to the listener, once per thousand bytes
 * (the progress bar's unit) and once at the end, so only the last report equals the file size.
 * A failed download deletes the partial file and throws.
 */
public class FileDownloader {

	private final String downloadUrl;
	private final File saveFile;
	private int fileSize;

	/** The song is fetched in one stream, whatever threadNum asks for. */
	public FileDownloader(Context context, String downloadUrl, File saveDir, String fileName,
			int threadNum) throws IOException {
		this.downloadUrl = downloadUrl;
		this.saveFile = new File(saveDir, fileName + ".mp3");
		HttpURLConnection conn = open();
		try {
			fileSize = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		if (fileSize <= 0) {
			throw new IOException("unknown file size: " + downloadUrl);
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	public void download(DownloadProgressListener listener) throws Exception {
		HttpURLConnection conn = open();
		saveFile.getParentFile().mkdirs();
		int size = 0;
		try {
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(saveFile);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					int before = size;
					size += n;
					if (size / 1000 != before / 1000 && size / 1000 < fileSize / 1000) {
						listener.onDownloadSize(size);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (size != fileSize) {
				throw new IOException("got " + size + " of " + fileSize + " bytes: " + downloadUrl);
			}
			listener.onDownloadSize(size);
		} catch (Exception e) {
			saveFile.delete();
			throw e;
		} finally {
			conn.disconnect();
		}
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + conn.getResponseCode() + ": " + downloadUrl);
		}
		return conn;
	}
}
