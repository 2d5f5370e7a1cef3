/*
 * Each action string is compared on its own, so at most one branch does work for a given intent.
 * The panel it collapses is the static panel shared through MusicLibrary.
 */
package com.selmetix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Handles the sleep-close, shuffle-all and collapse broadcasts for the music library.
 */
final class MusicLibraryReceiver extends BroadcastReceiver {
	final MusicLibrary library;

	MusicLibraryReceiver(MusicLibrary musicLibrary) {
		library = musicLibrary;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (action.equals("com.selmetix.sleep.close"))
				library.finish();
			// Sent by the songs list's shuffle button: shuffle-play every song.
			if (action.equals("com.selmetix.music.shuffle_all"))
				library.shuffleAll();
			// Collapses in this order: the bottom bar first, then the static panel, then the
			// shared background layer is cleared when it exists, alike on every SDK level.
			if (action.equals("onCollapsed")) {
				library.bottomActionBar.onCollapsed();
				MusicLibrary.mPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
				if (Build.VERSION.SDK_INT >= 19) {
					if (MusicLibrary.backgroundLayer != null)
						MusicLibrary.backgroundLayer.setBackground(null);
				} else {
					if (MusicLibrary.backgroundLayer != null)
						MusicLibrary.backgroundLayer.setBackground(null);
				}
			}
		}
	}
}
