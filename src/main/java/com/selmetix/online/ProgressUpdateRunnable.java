package com.selmetix.online;

/**
 * Copies the player's current position into progressSeekBar, then reposts progressRunnable on
 * progressHandler after 100 ms.
 */
final class ProgressUpdateRunnable implements Runnable{
    final PopularMusicActivity activity;
    
    ProgressUpdateRunnable(PopularMusicActivity activity) {
		this.activity = activity;
	}
    public final void run() {
        activity.progressSeekBar.setProgress(activity.mediaPlayer.getCurrentPosition());
        activity.progressHandler.postDelayed(activity.progressRunnable, 100);
    }
}
