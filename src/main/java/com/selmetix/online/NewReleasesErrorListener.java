package com.selmetix.online;

import android.media.MediaPlayer;

final class NewReleasesErrorListener implements MediaPlayer.OnErrorListener {
	final NewReleasesActivity activity;

	NewReleasesErrorListener(NewReleasesActivity activity) {
		this.activity = activity;
	}
	/**
	 * Returning true consumes every error, so no completion callback follows it.
	 */
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		return true;
	}
}
