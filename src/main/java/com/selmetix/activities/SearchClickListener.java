/*
 * Starts the activity's search request on click, then logs a click_search analytics event with the
 * library as context.
 */
package com.selmetix.activities;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class SearchClickListener implements View.OnClickListener {
	final MusicLibrary library;

	SearchClickListener(MusicLibrary musicLibrary) {
		library = musicLibrary;
	}

	@Override
	public final void onClick(View view) {
		library.onSearchRequested();
		MobclickAgent.onEvent(library, "click_search");
	}
}
