/*
 * Skips forward on click. While the queue panel is shown it drives the playback service directly;
 * otherwise it pages albumPager to item 2. In both modes a pending "is_next_play" flag in default
 * shared preferences comes first: the service plays the saved next_play_pos and the flag is
 * cleared. The analytics event is logged only when the click gets past the null-service check.
 */
package com.selmetix.ui.fragments;

import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.activities.MusicLibrary;
import com.selmetix.activities.TracksBrowser;
import com.selmetix.helpers.utils.MusicUtils;
import com.umeng.analytics.MobclickAgent;

final class NextTrackListener implements android.view.View.OnClickListener {
    NextTrackListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.queueShown) {
            if (MusicUtils.mService == null) {
                // Returning here also skips the analytics event at the end.
                return;
            }
            try {
                // The one-shot flag is read fresh on each click. With nothing stored it is false,
                // and pos would default to 0.
                boolean isNextPlay = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("is_next_play", false);
                if (isNextPlay) {
                    int pos = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getInt("next_play_pos", 0);
                    MusicUtils.mService.nextPlay(pos);
                    // commit() writes synchronously, so the flag is already cleared when the next
                    // click reads it.
                    PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("is_next_play", false).commit();
                } else {
                    MusicUtils.mService.next();
                }
                MusicLibrary.setMusicLibraryBg();
                TracksBrowser.setMusicTrackBg();
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (MusicUtils.mService == null) {
                return;
            }
            try {
                boolean isNextPlay = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("is_next_play", false);
                if (isNextPlay) {
                    int pos = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getInt("next_play_pos", 0);
                    MusicUtils.mService.nextPlay(pos);
                    PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("is_next_play", false).commit();
                } else {
                    // Here paging to item 2 does the skip. Unlike the queue branch, it calls no
                    // service method and leaves the list backgrounds alone.
                    fragment.albumPager.setCurrentItem(2);
                }
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        MobclickAgent.onEvent(fragment.getActivity(), "music_interface_para", "skip_next");
    }

    final AudioPlayerFragment fragment;
}
