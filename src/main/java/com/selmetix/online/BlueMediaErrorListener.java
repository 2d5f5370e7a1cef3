/*
 * Returns true for every MediaPlayer error, marking it handled, so the player does not also call
 * the completion listener.
 */
package com.selmetix.online;

import android.media.MediaPlayer;

/**
 * MediaPlayer error listener
 * 
 */
final class BlueMediaErrorListener implements MediaPlayer.OnErrorListener {
    
    final BlueActivity activity;

    BlueMediaErrorListener(BlueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
