/*
 * Fills the tracks browser's count label from the playlist_songs_count preference, defaulting to
 * 0; a value of 5 shows "5 songs". Because it sets view text, it must run on the UI thread.
 */
package com.selmetix.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class PlaylistCountUpdater implements Runnable {
	final TracksBrowser browser;

	PlaylistCountUpdater(TracksBrowser tracksBrowser) {
		browser = tracksBrowser;
	}

	@Override
	public final void run() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(browser);
		int count = settings.getInt("playlist_songs_count", 0);
		browser.countText.setText(new StringBuilder(String.valueOf(count))
				.append(" songs").toString());
	}
}
