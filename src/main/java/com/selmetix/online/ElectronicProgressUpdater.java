/*
 * Writes the player's current position to the seek bar and reposts itself on the activity's
 * handler after 100 ms, so one post keeps it going.
 */
package com.selmetix.online;

/**
 * seek bar update runnable
 * 
 */
final class ElectronicProgressUpdater implements Runnable {
   
    final ElectronicActivity activity;
    ElectronicProgressUpdater(ElectronicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.progressSeekBar.setProgress(activity.mediaPlayer.getCurrentPosition());
        activity.handler.postDelayed(activity.progressUpdater, 100);
    }
}
