/*
 * Forwards a click to the browser's static onActionClicked handler, passing the browser instance
 * this listener was built with.
 */
package com.selmetix.activities;

import android.view.View;

final class TracksBrowserActionListener implements View.OnClickListener {
	final TracksBrowser browser;

	TracksBrowserActionListener(TracksBrowser tracksBrowser) {
		browser = tracksBrowser;
	}

	@Override
	public final void onClick(View view) {
		TracksBrowser.onActionClicked(browser);
	}
}
