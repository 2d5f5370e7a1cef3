/*
 * Shows the recently added song count in the tracks browser's label, taking it from one of two
 * sources depending on the API level.
 */
package com.selmetix.activities;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.selmetix.MusicApplication;

final class RecentAddCountUpdater implements Runnable {
	final TracksBrowser browser;

	RecentAddCountUpdater(TracksBrowser tracksBrowser) {
		browser = tracksBrowser;
	}

	@Override
	public final void run() {
		// From API 24 the count comes from the recent_add_songs_count preference, which is 0 when
		// absent. Below API 24 it is the size of the application's recent list; for example, 7
		// entries shows "7 songs".
		if (Build.VERSION.SDK_INT >= 24) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(browser);
			int count = settings.getInt("recent_add_songs_count", 0);
			browser.countText.setText(new StringBuilder(String.valueOf(count))
					.append(" songs").toString());
		} else {
			int recentAddCount = MusicApplication.getRecentList().size();
			browser.countText.setText(new StringBuilder(String
					.valueOf(recentAddCount)).append(" songs").toString());
		}
	}
}
