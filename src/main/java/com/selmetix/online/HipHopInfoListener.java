/*
 * Marks every player info event as handled by returning true, without acting on it or using the
 * stored activity.
 */
package com.selmetix.online;

import android.media.MediaPlayer;

final class HipHopInfoListener implements MediaPlayer.OnInfoListener {
	final HipHopActivity activity;

	HipHopInfoListener(HipHopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
		return true;
	}
}
