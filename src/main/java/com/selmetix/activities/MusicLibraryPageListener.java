/*
 * Syncs the music library's tab bar with its view pager. On each page selection, the matching tab
 * is selected and highlighted, then the page state is refreshed through the static
 * refreshPageState, which is handed the library instance explicitly.
 */
package com.selmetix.activities;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class MusicLibraryPageListener implements OnPageChangeListener {
	final MusicLibrary library;

	MusicLibraryPageListener(MusicLibrary musicLibrary) {
		library = musicLibrary;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Uses the pager's current item, not the position argument. Index n calls selectTab(n) and
		// highlightTab(n+1), so page 2 pairs with highlightTab3. Indices past 5 change nothing.
		if (library.viewPager.getCurrentItem() == 0) {
			library.selectTab(0);
			library.highlightTab1();
			MusicLibrary.refreshPageState(library);
		} else {
			if (library.viewPager.getCurrentItem() == 1) {
				library.selectTab(1);
				library.highlightTab2();
				MusicLibrary.refreshPageState(library);
			} else {
				if (library.viewPager.getCurrentItem() == 2) {
					library.selectTab(2);
					library.highlightTab3();
					MusicLibrary.refreshPageState(library);
				} else {
					if (library.viewPager.getCurrentItem() == 3) {
						library.selectTab(3);
						library.highlightTab4();
						MusicLibrary.refreshPageState(library);
					} else {
						if (library.viewPager.getCurrentItem() == 4) {
							library.selectTab(4);
							library.highlightTab5();
							MusicLibrary.refreshPageState(library);
						} else {
							if (library.viewPager.getCurrentItem() == 5) {
								library.selectTab(5);
								library.highlightTab6();
								MusicLibrary.refreshPageState(library);
							}
						}
					}
				}
			}
		}
	}
}
