/*
 * Starts playback once the New Releases player is prepared, but only while the activity's resumed
 * flag is true; otherwise the player stays prepared, not started, and the loading bar stays
 * visible. On start it switches to the pause drawable, begins seek-bar polling, stops local music
 * and stores isNewReleaseMusicPlay in preferences.
 */
package com.selmetix.online;

import com.selmetix.R;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.online.download.DownLoadServicer;
import com.umeng.analytics.MobclickAgent;

final class NewReleasesPreparedListener implements
		MediaPlayer.OnPreparedListener {
	final NewReleasesActivity activity;
	NewReleasesPreparedListener(NewReleasesActivity newReleasesActivity) {
		activity = newReleasesActivity;
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		if (activity.resumed) {
			activity.loadingBar.setVisibility(View.GONE);
			player.start();
			activity.playButton.setBackground(activity.getResources()
					.getDrawable(R.drawable.pause_button_selector));
			// getDuration is in milliseconds, the same unit as the positions the progress updater
			// writes and the seek listener passes to seekTo.
			activity.progressSeekBar.setMax(activity.mediaPlayer.getDuration());
			activity.progressHandler.post(activity.progressRunnable);
			activity.progressSeekBar.setOnSeekBarChangeListener(activity.seekBarListener);

			MobclickAgent.onEvent(activity, "click_new_releases_para", "play");
			MobclickAgent.onEvent(activity, "click_online_music_play_2");
			DownLoadServicer.stopLocalMusic();
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isNewReleaseMusicPlay", true).commit();

		}
	}
}
