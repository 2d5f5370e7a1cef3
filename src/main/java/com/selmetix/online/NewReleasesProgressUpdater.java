/*
 * Polling step for the seek bar: it sets the bar to the player's current position in milliseconds
 * and reposts progressRunnable, so it repeats every 100 ms while posted.
 */
package com.selmetix.online;

final class NewReleasesProgressUpdater implements Runnable {
	final NewReleasesActivity activity;
	NewReleasesProgressUpdater(NewReleasesActivity newReleasesActivity) {
		activity = newReleasesActivity;
	}
	
	@Override
	public final void run() {
		activity.progressSeekBar.setProgress(activity.mediaPlayer
				.getCurrentPosition());
		activity.progressHandler.postDelayed(activity.progressRunnable, 100);
	}
}
