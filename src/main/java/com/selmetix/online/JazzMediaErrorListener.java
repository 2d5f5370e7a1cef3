/*
 * Reports every playback error as handled by returning true, which keeps MediaPlayer from then
 * calling the completion listener.
 */
package com.selmetix.online;

import android.media.MediaPlayer;

final class JazzMediaErrorListener implements MediaPlayer.OnErrorListener {
	final JazzActivity activity;

	JazzMediaErrorListener(JazzActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		return true;
	}
}
