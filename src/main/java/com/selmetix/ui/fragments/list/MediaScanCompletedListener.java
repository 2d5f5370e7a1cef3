/*
 * Completion callback that SongsFragment.folderScan passes to MediaScannerConnection.scanFile, one
 * new instance per scanned file. The path and URI it receives are not acted on.
 */
package com.selmetix.ui.fragments.list;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

	final SongsFragment fragment;

	MediaScanCompletedListener(SongsFragment owner) {
		super();
		this.fragment = owner;
	}

	public final void onScanCompleted(String path, Uri uri) {
	}
}
