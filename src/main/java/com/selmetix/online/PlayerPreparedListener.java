/*
 * Starts a prepared song only while the activity's isActive flag is set; otherwise the player
 * stays prepared but silent. On start it hides the loading bar and shows the pause drawable. It
 * sets the seek bar maximum to the duration in milliseconds and posts the progress updates. It
 * also stops local music through DownLoadServicer and saves isPopularMusicPlay as true.
 */
package com.selmetix.online;

import com.selmetix.R;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.online.download.DownLoadServicer;
import com.umeng.analytics.MobclickAgent;

final class PlayerPreparedListener implements OnPreparedListener {
		final PopularMusicActivity activity;
		
        PlayerPreparedListener(PopularMusicActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onPrepared(MediaPlayer mp) {
			if(activity.isActive) {
				activity.loadingBar.setVisibility(View.GONE);
	            mp.start();
	            activity.playButton.setBackground(activity.getResources().getDrawable(R.drawable.pause_selector));
	            activity.progressSeekBar.setMax(activity.mediaPlayer.getDuration());
	            // The seek bar maximum is set first, so positions posted by the progress updates
	            // fall within the new range.
	            activity.progressHandler.post(activity.progressRunnable);
	            MobclickAgent.onEvent(activity, "click_popular_music_para", "play");
	            MobclickAgent.onEvent(activity, "click_online_music_play_2");
	            DownLoadServicer.stopLocalMusic();
	           //保存是否播放
			  PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isPopularMusicPlay", true).commit(); 
			}
			
		}
	}
