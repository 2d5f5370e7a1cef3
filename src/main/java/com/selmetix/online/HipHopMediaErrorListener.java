/*
 * Reports every player error as handled by returning true, so the player does not go on to call
 * its completion listener.
 */
package com.selmetix.online;

import android.media.MediaPlayer;

final class HipHopMediaErrorListener implements MediaPlayer.OnErrorListener {
	final HipHopActivity activity;

	HipHopMediaErrorListener(HipHopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onError(MediaPlayer mediaPlayer, int framework_err,
			int impl_err) {
		return true;
	}
}
