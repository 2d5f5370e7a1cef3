/*
 * Refreshes the play, shuffle and repeat icons on every broadcast it receives. Only for the
 * "com.selmetix.metachanged" action does it also reset the library and track list backgrounds,
 * update the favorite icon and ask progressHandler to reload track info.
 */
package com.selmetix.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selmetix.activities.MusicLibrary;
import com.selmetix.activities.TracksBrowser;

final class MetaChangedReceiver extends BroadcastReceiver {
    MetaChangedReceiver(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.selmetix.metachanged")) {
            MusicLibrary.reSetMusicLibraryBg();
            TracksBrowser.reSetMusicTrackBg();
            AudioPlayerFragment.updateFavoriteIcon(fragment);
            fragment.updateShuffleIcon();

            // Message code 2 makes PlaybackHandler call updateTrackInfo on the handler's thread
            // instead of here.
            fragment.progressHandler.sendMessage(fragment.progressHandler.obtainMessage(2));
        }

        fragment.updatePlayButton();
        fragment.updateShuffleIcon();
        fragment.updateRepeatIcon();
    }

    final AudioPlayerFragment fragment;
}
