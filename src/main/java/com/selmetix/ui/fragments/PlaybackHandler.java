/*
 * Handles two message codes for the fragment. Code 1 refreshes progress and passes the delay
 * refreshProgress returns to scheduleUpdate, and code 2 reloads track info. Any other code is
 * ignored.
 */
package com.selmetix.ui.fragments;

import android.os.Handler;
import android.os.Message;

final class PlaybackHandler extends Handler {
    PlaybackHandler(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            long nextDelay = fragment.refreshProgress();
            fragment.scheduleUpdate(nextDelay);
            break;
        case 2:
            AudioPlayerFragment.updateTrackInfo(fragment);
            break;
        default:
            break;
        }
    }

    final AudioPlayerFragment fragment;
}
