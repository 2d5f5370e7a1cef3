/*
 * Steps back on click. With the queue panel shown, it reads the service position and either moves
 * to the previous track or restarts the current one. Otherwise it pages albumPager to item 0. The
 * analytics event is skipped only when the service is null in queue mode.
 */
package com.selmetix.ui.fragments;

import android.os.RemoteException;
import android.view.View;

import com.selmetix.activities.MusicLibrary;
import com.selmetix.activities.TracksBrowser;
import com.selmetix.helpers.utils.MusicUtils;
import com.umeng.analytics.MobclickAgent;

final class PreviousTrackListener implements android.view.View.OnClickListener {
    PreviousTrackListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.queueShown) {
            if (MusicUtils.mService == null) {
                // This early return also skips the analytics event.
                return;
            }
            try {
                long pos = MusicUtils.mService.position();
                // A position under 2000 goes to the previous track. At 2000 or more, for example
                // 3500, seek(0) then play() restart the current track from its start.
                if (pos < 2000L) {
                    MusicUtils.mService.prev();
                    MusicLibrary.setMusicLibraryBg();
                    TracksBrowser.setMusicTrackBg();
                } else {
                    MusicUtils.mService.seek(0L);
                    MusicUtils.mService.play();
                    MusicLibrary.setMusicLibraryBg();
                    TracksBrowser.setMusicTrackBg();
                }
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When queueShown is false, paging albumPager to item 0 does the skip. This branch never
            // checks mService.
            try {
                fragment.albumPager.setCurrentItem(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MobclickAgent.onEvent(fragment.getActivity(), "music_interface_para", "skip_previous");
    }

    final AudioPlayerFragment fragment;
}
