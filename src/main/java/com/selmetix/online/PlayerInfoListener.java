package com.selmetix.online;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnInfoListener;

/**
 * Marks every MediaPlayer info event as handled by returning true, but does nothing with it.
 */
final class PlayerInfoListener implements OnInfoListener {
	final PopularMusicActivity activity;
	
	 PlayerInfoListener(PopularMusicActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return true;
	}
}
