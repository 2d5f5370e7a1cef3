/*
 * Returns true for every playback error, marking it handled so that MediaPlayer does not go on to
 * call the completion listener.
 */
package com.selmetix.online;

import android.media.MediaPlayer;

final class NewReleasesMediaErrorListener implements MediaPlayer.OnErrorListener {
	final NewReleasesActivity activity;

	NewReleasesMediaErrorListener(NewReleasesActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		return true;
	}
}
