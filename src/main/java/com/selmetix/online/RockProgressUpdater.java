/*
 * Sets the activity's seek bar to the player's current position in milliseconds, then posts
 * activity.progressTask on the handler to run again after 100 ms.
 */
package com.selmetix.online;

final class RockProgressUpdater implements Runnable {
	final RockActivity activity;
	
	RockProgressUpdater(RockActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.seekBar.setProgress(activity.mediaPlayer.getCurrentPosition());
		activity.handler.postDelayed(activity.progressTask, 100L);
	}
	
}
