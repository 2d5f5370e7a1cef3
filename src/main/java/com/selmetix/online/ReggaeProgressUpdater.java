/*
 * Sets the seek bar to the player's current position and then reposts itself on activity.handler
 * after 100 ms, so each run schedules the next.
 */
package com.selmetix.online;

final class ReggaeProgressUpdater implements Runnable{

    final ReggaeActivity activity;

    ReggaeProgressUpdater(ReggaeActivity activity){
        this.activity = activity;
    }


    @Override
    public final void run() {
        activity.seekBar.setProgress(activity.mediaPlayer.getCurrentPosition());
        activity.handler.postDelayed(activity.progressRunnable, 100);
    }
}
