/*
 * Turns swipes on the album-art pager into track changes, keeping the visible page at position 1.
 * When scrolling settles on position 0 or 2, the listener rebuilds the adapter's page list so a
 * fresh page sits on the far side, resets the pager to the middle and asks the playback service
 * for the previous or next track. Both paths then ask the library and track browser screens to
 * refresh their backgrounds.
 */
package com.selmetix.ui.fragments;

import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.selmetix.activities.MusicLibrary;
import com.selmetix.activities.TracksBrowser;
import com.selmetix.helpers.utils.MusicUtils;

final class AudioPlayerPageListener extends ViewPager.SimpleOnPageChangeListener {
	final AudioPlayerFragment	audioPlayerFragment;

	AudioPlayerPageListener(AudioPlayerFragment owner) {
		super();
		this.audioPlayerFragment = owner;

	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// Acting only once scrolling has settled keeps the adapter from being rebuilt in the
		// middle of a swipe.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			int currentItem = audioPlayerFragment.albumPager.getCurrentItem();
			if (currentItem == 0) {

				// Swiped to the left page: a new page goes in at the front and the page at index 3
				// is dropped, so the page just reached moves back to index 1. Setting the adapter
				// again makes the pager pick up the changed list.
				audioPlayerFragment.pagerAdapter.addFragmentTo(new AlbumArtFragment(), 0);
				audioPlayerFragment.pagerAdapter.removeItem(3);
				audioPlayerFragment.albumPager.setAdapter(audioPlayerFragment.pagerAdapter);
				audioPlayerFragment.albumPager.setCurrentItem(1);
				if (MusicUtils.mService != null) {
					try {

						MusicUtils.mService.prev();
						MusicLibrary.setMusicLibraryBg();
						TracksBrowser.setMusicTrackBg();

					} catch (RemoteException ex) {
						ex.printStackTrace();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			} else if (currentItem == 2) {

				// Swiped to the right page: a page is added at index 3 and index 0 is dropped,
				// which shifts the page that was at 2 down to 1.
				audioPlayerFragment.pagerAdapter.addFragmentTo(new AlbumArtFragment(), 3);
				audioPlayerFragment.pagerAdapter.removeItem(0);
				audioPlayerFragment.albumPager.setAdapter(audioPlayerFragment.pagerAdapter);
				audioPlayerFragment.albumPager.setCurrentItem(1);
				if (MusicUtils.mService != null) {
					try {
						// A queued play-next position in default shared preferences takes priority
						// over a plain next. The flag is reset with commit, so the stored position
						// is used only once.
						boolean isNextPlay = PreferenceManager.getDefaultSharedPreferences(audioPlayerFragment.getActivity()).getBoolean("is_next_play", false);
						if (isNextPlay) {
							int next_play_pos = PreferenceManager.getDefaultSharedPreferences(audioPlayerFragment.getActivity()).getInt("next_play_pos", 0);
							MusicUtils.mService.nextPlay(next_play_pos);
							PreferenceManager.getDefaultSharedPreferences(audioPlayerFragment.getActivity()).edit().putBoolean("is_next_play", false).commit();
						} else {
							MusicUtils.mService.next();
						}

						MusicLibrary.setMusicLibraryBg();
						TracksBrowser.setMusicTrackBg();
					} catch (RemoteException ex) {
						ex.printStackTrace();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			}

		}
	}

}
