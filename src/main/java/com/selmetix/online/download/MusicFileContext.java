/*
 * Context wrapper that points database files at one fixed file. The file is on external storage
 * when it is mounted and in the cache directory otherwise.
 */
package com.selmetix.online.download;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class MusicFileContext extends ContextWrapper {

	public MusicFileContext(Context base) {
		super(base);
	}

	@Override
	public File getDatabasePath(String name) {

		File f = null;
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/KKMusic/Database/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			f = new File(dir, "kkmusic_download.db");
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} else {
			f = new File(getCacheDir(), "kkmusic_download.db");
		}

		return f;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {

		// Mode and factory are ignored; the path from getDatabasePath is opened with no cursor
		// factory.
		File file = getDatabasePath(name);
		return SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler handler) {

		// Same as the overload above; the error handler is not passed on either.
		File file = getDatabasePath(name);
		return SQLiteDatabase.openOrCreateDatabase(file, null);
	}

}
