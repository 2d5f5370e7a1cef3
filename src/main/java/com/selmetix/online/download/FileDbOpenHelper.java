package com.selmetix.online.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download records: table musicfile holds one row per finished song, filename (the song name,
 * without ".mp3") and filelength (in thousands of bytes). The file is KKMusic/Database/
 * kkmusic_download.db on external storage, placed there by MusicFileContext.
 */
public class FileDbOpenHelper extends SQLiteOpenHelper {

	public FileDbOpenHelper(Context context) {
		super(new MusicFileContext(context), "kkmusic_download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS musicfile (_id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, filelength INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
