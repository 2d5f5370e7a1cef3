package com.selmetix.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The disk cache of album and artist pictures, in /.kkmusic/artist on external storage.
 */
public final class SaveBitmapUtil {
	private SaveBitmapUtil() {
	}

	public static File getCacheDir() {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.kkmusic/artist");
	}

	/**
	 * The cache file for a name; null if the folder cannot be made.
	 */
	public static File getCacheFile(String name) {
		File dir = getCacheDir();
		dir.mkdirs();
		if (!dir.isDirectory()) {
			return null;
		}
		return new File(dir, name.replaceAll("[/\\\\:*?\"<>|]", "_"));
	}

	/**
	 * Makes sure what was written for the name reaches the file.
	 */
	public static void saveBitmap(String name, FileOutputStream stream) throws IOException {
		stream.flush();
		stream.getFD().sync();
	}
}
