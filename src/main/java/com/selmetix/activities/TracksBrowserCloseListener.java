/*
 * Closes the tracks browser on click by finishing the activity; the clicked view is ignored.
 */
package com.selmetix.activities;

import android.view.View;

final class TracksBrowserCloseListener implements View.OnClickListener {
	final TracksBrowser browser;

	TracksBrowserCloseListener(TracksBrowser tracksBrowser) {
		browser = tracksBrowser;
	}

	@Override
	public final void onClick(View view) {
		browser.finish();
	}
}
