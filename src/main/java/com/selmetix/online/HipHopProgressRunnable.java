/*
 * Each run copies the player's current position in milliseconds to the seek bar and posts the
 * activity's progressUpdater again 100 ms later on progressHandler.
 */
package com.selmetix.online;

final class HipHopProgressRunnable implements Runnable {
	final HipHopActivity activity;

	HipHopProgressRunnable(HipHopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.progressSeekBar.setProgress(activity.mediaPlayer
				.getCurrentPosition());
		activity.progressHandler.postDelayed(activity.progressUpdater, 100);
	}
}
