/*
 * Copies the player's current position into the seek bar, then reposts itself on the activity's
 * handler after 100 ms, so a single post keeps it running.
 */
package com.selmetix.online;

/**
 * seek bar update runnable
 * 
 */
final class BlueProgressUpdater implements Runnable {
    
    final BlueActivity activity;

    BlueProgressUpdater(BlueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.seekBar.setProgress(activity.mediaPlayer.getCurrentPosition());
        activity.handler.postDelayed(activity.progressRunnable, 100);
    }
}
