package com.selmetix.online;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

/**
 * Reports every MediaPlayer error as handled by returning true, so the player does not then call
 * its completion listener.
 */
final class PlayerErrorListener implements OnErrorListener {
	final PopularMusicActivity activity;
	
     PlayerErrorListener(PopularMusicActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return true;
	}
}
