/*
 * Info callback that takes no action and returns true for every info event, marking each one as
 * handled.
 */
package com.selmetix.online;

import android.media.MediaPlayer;

final class ReggaeInfoListener implements MediaPlayer.OnInfoListener{

    final ReggaeActivity activity;

    ReggaeInfoListener(ReggaeActivity activity){
        this.activity = activity;
    }


    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
