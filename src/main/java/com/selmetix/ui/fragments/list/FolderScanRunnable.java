/*
 * Runs on the background thread that SongsFragment.onCreate starts. It passes the external storage
 * root to the fragment's recursive folderScan, so the whole volume is walked off the UI thread.
 */
package com.selmetix.ui.fragments.list;

import android.os.Environment;

final class FolderScanRunnable implements Runnable {

	final SongsFragment fragment;

	FolderScanRunnable(SongsFragment owner) {
		super();
		this.fragment = owner;
	}

	public final void run() {
		// Read-only or absent storage is not scanned.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// getAbsolutePath turns the storage root File into the String path that folderScan
			// expects. folderScan recurses into every subdirectory from here.
			fragment.folderScan(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
		}
	}
}
