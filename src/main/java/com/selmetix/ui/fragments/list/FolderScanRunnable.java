package com.selmetix.ui.fragments.list;

import android.os.Environment;

final class FolderScanRunnable implements Runnable {

	final SongsFragment fragment;

	FolderScanRunnable(SongsFragment owner) {
		super();
		this.fragment = owner;
	}

	public final void run() {
		// "mounted" is Environment.MEDIA_MOUNTED. Read-only or absent storage is not scanned.
		if (Environment.getExternalStorageState().equals("mounted")) {
			fragment.folderScan(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
		}
	}
}
