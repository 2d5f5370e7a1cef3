package com.selmetix.online;

import android.media.MediaPlayer;

final class ReggaeErrorListener3 implements MediaPlayer.OnErrorListener{

    final ReggaeActivity activity;

    ReggaeErrorListener3(ReggaeActivity activity){
        this.activity = activity;
    }


    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the completion listener is not called for
        // it.
        return true;
    }
}
