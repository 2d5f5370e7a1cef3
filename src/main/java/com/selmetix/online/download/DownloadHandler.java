/*
 * Runs on the service's looper and turns messages from download threads into bar, map, broadcast,
 * database and preference updates. Message 1 reports progress and message -1 reports failure.
 */
package com.selmetix.online.download;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.util.RoundProgressBar;

/**
 * Applies progress and failure messages to the bar (if the download has one), the file's bean in
 * the map, and the database.
 */
final class DownloadHandler extends Handler {

	DownloadHandler(DownLoadServicer downloadServicer) {

		servicer = downloadServicer;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		// Progress is size / 1000, matching the bean's maximum. For example, a 4,321,000-byte file
		// has maximum 4321, so the message with size 4,321,000 gives 4321 and takes the completion
		// branch.
		case 1:
			// The bean that this file's task put in the map, so other downloads keep their own.
			DownloadBean bean = (DownloadBean) servicer.downloadMap.get(message.getData().getString("name"));
			servicer.progressBar = (RoundProgressBar) message.obj;
			int progress = message.getData().getInt("size") / 1000;
			if (servicer.progressBar != null) {
				servicer.progressBar.setProgress(progress);
			}
			bean.setState(servicer.stateDownloading);
			bean.setProgress(progress);
			servicer.downloadMap.put(message.getData().getString("name"),
					bean);
			if (progress == bean.getMaxProgress()) {
				if (servicer.progressBar != null) {
					servicer.progressBar.setVisibility(View.GONE);
				}
				// Runs the folder walk on its own thread so the handler's looper is not blocked.
				new Thread(new FolderScanTask(this)).start();
				bean.setState(servicer.stateCompleted);
				bean.setProgress(progress);
				servicer.downloadMap.put(
						message.getData().getString("name"),
						bean);
				// Broadcasts only while the isOnresume preference is true, sending the list
				// position from arg1 and the file name.
				if (PreferenceManager.getDefaultSharedPreferences(
						servicer).getBoolean("isOnresume", false)) {
					Intent intent = new Intent(
							servicer.UPDATEPROGRESS);
					intent.putExtra("position",
							message.arg1);
					intent.putExtra("fileName", message
							.getData().getString("name"));
					servicer.sendBroadcast(intent);
				}
				// Records the finished file with its length in thousands of bytes. The helper is
				// closed after each insert.
				ContentValues values = new ContentValues();
				values.put("filename",
						message.getData().getString("name"));
				values.put("filelength",
						bean.getMaxProgress());
				servicer.dbHelper.getWritableDatabase().insert(
						"musicfile", null, values);
				if (servicer.dbHelper != null) {
					servicer.dbHelper.close();
				}
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(servicer);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isDownloading", false);
				editor.commit();
			} else {
				if (PreferenceManager.getDefaultSharedPreferences(
						servicer).getBoolean("isOnresume", false)) {
					Intent intent = new Intent(
							servicer.UPDATEPROGRESS);
					intent.putExtra("position",
							message.arg1);
					intent.putExtra("fileName", message
							.getData().getString("name"));
					servicer.sendBroadcast(intent);
				}
			}

			break;

		// On failure, clears isDownloading and records a row with length 0. The file's bean in the
		// map is left unchanged.
		case -1:
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(servicer);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isDownloading", false);
			editor.commit();
			ContentValues values = new ContentValues();
			values.put("filename", message.getData().getString("name"));
			values.put("filelength", 0);
			servicer.dbHelper.getWritableDatabase().insert("musicfile",
					null, values);
			if (servicer.dbHelper != null) {
				servicer.dbHelper.close();
			}
			break;
		}
	}

	final DownLoadServicer servicer;
}
