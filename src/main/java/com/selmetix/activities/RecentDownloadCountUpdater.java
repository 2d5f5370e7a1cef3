/*
 * Puts the recent_download_songs_count preference into the tracks browser's count label as "N
 * songs", with 0 when the key was never written. Because it sets view text, it must run on the UI
 * thread.
 */
package com.selmetix.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class RecentDownloadCountUpdater implements Runnable {
	final TracksBrowser browser;

	RecentDownloadCountUpdater(TracksBrowser tracksBrowser) {
		browser = tracksBrowser;
	}

	@Override
	public final void run() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(browser);
		int count = settings.getInt("recent_download_songs_count", 0);
		browser.countText.setText(new StringBuilder(String.valueOf(count))
				.append(" songs").toString());
	}
}
