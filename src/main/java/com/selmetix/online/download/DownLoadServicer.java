/*
 * A bound Android service that starts song downloads on background threads and keeps one progress
 * bean per file in a map keyed by file name. It also asks the media scanner to index finished mp3
 * files. Clients bind, take the service from MyBinder and call download; each call runs a new
 * DownloadTask on its own thread. Progress comes back through the shared DownloadHandler, which
 * updates the map, the progress bar and the database helper created in onCreate.
 */
package com.selmetix.online.download;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.util.RoundProgressBar;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class DownLoadServicer extends Service {

	/**
	 * Set by the handler to the bar carried in the latest progress message, so it may be null.
	 */
	RoundProgressBar progressBar;
	public final static String UPDATEPROGRESS = "update_progress";
	public final static String DOWNLOADFAIL = "download_fail";
	FileDbOpenHelper dbHelper;
	private DownloadTask downloadTask;
	private final int progressMessageId = 1;
	private final int failMessageId = -1;
	/**
	 * Built while the service is constructed, so messages from download threads are handled on
	 * that thread's looper.
	 */
	Handler handler = new DownloadHandler(this);
	/**
	 * Maps file name to DownloadBean; download threads put entries in and the handler reads and
	 * replaces them.
	 */
	HashMap downloadMap = new HashMap();
	DownloadBean downloadBean;
	int stateCompleted = 0;
	int stateDownloading = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		dbHelper = new FileDbOpenHelper(this);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public static void stopLocalMusic() {
		if (MusicUtils.mService != null) {
			try {
				if (MusicUtils.mService.isPlaying()) {
					MusicUtils.mService.pause();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public HashMap getMap() {
		return downloadMap;
	}

	// 文件夹遍历
	public void folderScan(String path) {
		File f = new File(path);
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			if (files == null)
				return;
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isFile()) {
					String fileName = file.getName();
					if (!fileName.contains(".mp3")) {
						continue;
					} else {
						fileScan(file.getAbsolutePath());
					}

				} else {
					folderScan(file.getAbsolutePath());
				}
			}
		}
	}

	// 单个文件扫描
	public void fileScan(String file) {
		// Prefixes the absolute path to form a file URI, then broadcasts a request for the media
		// scanner to index that one file.
		Uri uri = Uri.parse("file://" + file);
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				uri));
	}

	/**
	 * Each call replaces downloadTask, but earlier threads keep running; the lock in
	 * DownloadTask.run makes them download one after another.
	 */
	public void download(String songUrl, File dir, String fileName,
			RoundProgressBar progressBar, int position) {
		downloadTask = new DownloadTask(this, songUrl, dir, fileName,
				progressBar, position);
		new Thread(downloadTask).start();

	}

	// 判断程序是否仍在运行
	public boolean isApplicationRunning(Context context) {
		// True as soon as any of up to 1000 running tasks has com.selmetix as its top or base
		// package.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runList = activityManager
				.getRunningTasks(1000);
		for (ActivityManager.RunningTaskInfo info : runList) {
			if (info.topActivity.getPackageName().equals("com.selmetix")
					|| info.baseActivity.getPackageName().equals(
							"com.selmetix")) {
				isRunning = true;
				return isRunning;
			} else {
				isRunning = false;
			}
		}
		return isRunning;

	}

	/**
	 * Returned from onBind so clients in the same process can reach this service instance.
	 */
	public static class MyBinder extends Binder
	{

		public DownLoadServicer getDownLoadServicer()
		{
			return servicer;
		}

		final DownLoadServicer servicer;

		public MyBinder(DownLoadServicer servicer)
		{
			super();
			this.servicer = servicer;
		}
	}
}
