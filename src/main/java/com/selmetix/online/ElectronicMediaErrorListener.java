/*
 * Returns true for every MediaPlayer error, telling the player it was handled, so the completion
 * listener is not called afterwards.
 */
package com.selmetix.online;

import android.media.MediaPlayer;

/**
 * MediaPlayer error listener
 * 
 */
final class ElectronicMediaErrorListener implements MediaPlayer.OnErrorListener {
    
    final ElectronicActivity activity;
    ElectronicMediaErrorListener(ElectronicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        
        return true;
    }
}
