/*
 * Accepts every MediaPlayer info event on the New Releases screen as handled by returning true,
 * with no other effect.
 */
package com.selmetix.online;

import android.media.MediaPlayer;

final class NewReleasesInfoListener implements MediaPlayer.OnInfoListener {
	final NewReleasesActivity activity;

	NewReleasesInfoListener(NewReleasesActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		return true;
	}
}
