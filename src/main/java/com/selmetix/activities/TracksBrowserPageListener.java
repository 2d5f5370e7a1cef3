/*
 * Updates the tracks browser's second tab when its pager changes page. Page 0 shows a music icon
 * with the album count label, and any other page shows an album icon with the song count label.
 */
package com.selmetix.activities;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;

final class TracksBrowserPageListener extends SimpleOnPageChangeListener {
	final TracksBrowser browser;

	TracksBrowserPageListener(TracksBrowser tracksBrowser) {
		browser = tracksBrowser;
	}

	@Override
	public final void onPageSelected(int position) {
		// getNumAlbums and getNumSongs return strings that must hold decimal integers, since
		// parseInt throws NumberFormatException otherwise.
		if (position == 0) {
			((ImageButton) browser.findViewById(R.id.tab2_tab_image))
					.setImageResource(R.drawable.tab_tablet_music);
			((TextView) browser.findViewById(R.id.number_text2)).setText(MusicUtils
					.makeAlbumsLabel(browser,
							Integer.parseInt(browser.getNumAlbums()), 0, false));
		} else {
			((ImageButton) browser.findViewById(R.id.tab2_tab_image))
					.setImageResource(R.drawable.tab_tablet_album);
			((TextView) browser.findViewById(R.id.number_text2)).setText(MusicUtils
					.makeAlbumsLabel(browser, 0,
							Integer.parseInt(browser.getNumSongs()), true));
		}
	}
}
