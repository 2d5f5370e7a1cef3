/*
 * Starts a prepared track only while the activity's isResumed is true; otherwise the player is
 * left prepared and unstarted. When it does start, it hides the loading bar, shows the pause icon
 * and sizes the seek bar to the track's duration. It then posts progressUpdater, logs play
 * analytics, stops local music and records isHiphopMusicPlay in preferences.
 */
package com.selmetix.online;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.R;
import com.selmetix.online.download.DownLoadServicer;
import com.umeng.analytics.MobclickAgent;

final class HipHopPreparedListener implements MediaPlayer.OnPreparedListener {
	final HipHopActivity activity;

	HipHopPreparedListener(HipHopActivity activity) {
		this.activity = activity;
	}

	// 准备播放
	@Override
	public final void onPrepared(final MediaPlayer mediaPlayer) {
		if (activity.isResumed) {
			activity.loadingBar.setVisibility(View.GONE);
			mediaPlayer.start();// 开始播放
			activity.playButton.setBackground(activity.getResources().getDrawable(
					R.drawable.pause));
			activity.progressSeekBar.setMax(activity.mediaPlayer.getDuration());
			activity.progressHandler.post(activity.progressUpdater);
			// 友盟统计
			MobclickAgent.onEvent(activity, "click_hip_hop_para", "play");

			MobclickAgent.onEvent(activity, "click_online_music_play_2");
			DownLoadServicer.stopLocalMusic();// 在线音乐播放，停止本地音乐
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(activity);
			sharedPreferences.edit().putBoolean("isHiphopMusicPlay", true)
					.commit();
		}
	}
}
