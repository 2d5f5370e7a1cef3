/*
 * Sets the tracks browser's count label to the folder song count saved in default preferences; for
 * example, 12 becomes "12 songs". Because it sets view text, it must run on the UI thread.
 */
package com.selmetix.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class FolderCountUpdater implements Runnable {
	final TracksBrowser browser;

	FolderCountUpdater(TracksBrowser tracksBrowser) {
		browser = tracksBrowser;
	}

	@Override
	public final void run() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(browser);
		// A missing key yields 0, which shows as "0 songs".
		int count = settings.getInt("folder_songs_count", 0);
		browser.countText.setText(new StringBuilder(String.valueOf(count))
				.append(" songs").toString());
	}
}
