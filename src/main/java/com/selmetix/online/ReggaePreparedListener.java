/*
 * Starts playback once the player is prepared, but only while activity.isActive is true; otherwise
 * the prepared player is left unstarted and no UI changes.
 */
package com.selmetix.online;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.R;
import com.selmetix.online.download.DownLoadServicer;
import com.umeng.analytics.MobclickAgent;

final class ReggaePreparedListener implements MediaPlayer.OnPreparedListener{

    final ReggaeActivity activity;

    ReggaePreparedListener(ReggaeActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        if(activity.isActive) {
            activity.loadingBar.setVisibility(View.GONE);
            mp.start();
            activity.playButton.setBackground(activity.getResources().getDrawable(R.drawable.bottom_action_bar_play_selector));
            // The seek bar's maximum is the duration in milliseconds, the same unit
            // getCurrentPosition feeds to the progress updater.
            activity.seekBar.setMax(activity.mediaPlayer.getDuration());
            // Posting progressRunnable starts the repeating 100 ms seek-bar update.
            activity.handler.post(activity.progressRunnable);
            MobclickAgent.onEvent(activity, "click_reggae_para", "play" );
            MobclickAgent.onEvent(activity, "click_online_music_play_2");
            DownLoadServicer.stopLocalMusic();
            // The flag is saved only after start(), so it is never set for a player prepared while
            // the activity was inactive.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isReggaeMusicPlay", true).commit();
        }
    }
}
