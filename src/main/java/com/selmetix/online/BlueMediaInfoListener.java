/*
 * Returns true for every MediaPlayer info event without acting on it; no state changes.
 */
package com.selmetix.online;

import android.media.MediaPlayer;

/**
 * MediaPlayer info listener
 * 
 */
final class BlueMediaInfoListener implements MediaPlayer.OnInfoListener {
    
    final BlueActivity activity;

    BlueMediaInfoListener(BlueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        
        return true;
    }
}
