/*
 * Copies the player position into the seek bar and reposts activity.progressUpdater 100 ms later,
 * repeating while queued.
 */
package com.selmetix.online;

final class JazzProgressUpdater implements Runnable {
	final JazzActivity activity;

	JazzProgressUpdater(JazzActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.seekBar.setProgress(activity.mediaPlayer.getCurrentPosition());
		activity.handler.postDelayed(activity.progressUpdater, 100);
	}
}
