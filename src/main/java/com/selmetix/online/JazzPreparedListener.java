/*
 * Starts playback once the player is prepared, but only while the activity is resumed; otherwise
 * the prepared player is left unstarted with the loading bar still shown. On start it sets the
 * seek bar range to the track length in milliseconds, matching the positions the progress updater
 * writes. It then starts that updater, stops local music and records isJazzMusicPlay.
 */
package com.selmetix.online;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.R;
import com.selmetix.online.download.DownLoadServicer;
import com.umeng.analytics.MobclickAgent;

final class JazzPreparedListener implements MediaPlayer.OnPreparedListener {
	final JazzActivity activity;

	JazzPreparedListener(JazzActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		if (activity.isResumed) {
			activity.loadingBar.setVisibility(View.GONE);
			mp.start();
			activity.playButton.setBackground(activity.getResources().getDrawable(R.drawable.bottom_action_bar_play_selector));
			activity.seekBar.setMax(activity.mediaPlayer.getDuration());
			activity.handler.post(activity.progressUpdater);
			MobclickAgent.onEvent(activity, "click_jazz_para", "play");
			MobclickAgent.onEvent(activity, "click_online_music_play_2");
			DownLoadServicer.stopLocalMusic();
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isJazzMusicPlay", true).commit();
		}
	}
}
