/*
 * Starts playback once the shared MediaPlayer finishes preparing, but only while BlueActivity is
 * resumed. It hides the loading bar, shows the stop icon and sizes the seek bar to the track
 * duration in milliseconds. It starts the periodic progress updater, logs analytics, stops local
 * music through DownLoadServicer and records "isBlueMusicPlay" as true.
 */
package com.selmetix.online;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.R;
import com.selmetix.online.download.DownLoadServicer;
import com.umeng.analytics.MobclickAgent;

/**
 * MediaPlayer prepared listener
 * 
 */
final class BlueMediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final BlueActivity activity;

    BlueMediaPreparedListener(BlueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // A song that finishes preparing while the activity is not resumed stays prepared but
        // silent, and the loading bar stays visible.
        if (!activity.isResumed) {
            return;
        }
        activity.loadingBar.setVisibility(View.GONE);
        mediaPlayer.start();
        activity.playButton.setBackground(activity.getResources().getDrawable(R.drawable.control_blue_stop));
        activity.seekBar.setMax(activity.mediaPlayer.getDuration());
        // Starts the BlueProgressUpdater loop, which reposts itself every 100 ms.
        activity.handler.post(activity.progressRunnable);

        MobclickAgent.onEvent(activity, "click_blue_para", "play");
        MobclickAgent.onEvent(activity, "click_online_music_play_2");

        DownLoadServicer.stopLocalMusic();
        SharedPreferences online = PreferenceManager.getDefaultSharedPreferences(activity);
        online.edit().putBoolean("isBlueMusicPlay", true).commit();
        
    }
}
