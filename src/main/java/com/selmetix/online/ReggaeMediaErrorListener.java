/*
 * Error callback that returns true for any error. This tells MediaPlayer the error was handled, so
 * the completion listener is not called for it.
 */
package com.selmetix.online;

import android.media.MediaPlayer;

final class ReggaeMediaErrorListener implements MediaPlayer.OnErrorListener{

    final ReggaeActivity activity;

    ReggaeMediaErrorListener(ReggaeActivity activity){
        this.activity = activity;
    }


    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
