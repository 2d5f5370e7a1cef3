/*
 * Starts playback once the shared MediaPlayer is prepared, but only while ElectronicActivity is
 * resumed. It hides the loading bar, shows the stop icon and sets the seek bar maximum to the
 * duration in milliseconds. It starts the progress loop, logs analytics, stops local music through
 * DownLoadServicer and stores "isElectronicMusicPlay" as true.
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
final class ElectronicMediaPreparedListener implements MediaPlayer.OnPreparedListener {
    
    final ElectronicActivity activity;
    ElectronicMediaPreparedListener(ElectronicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
       // If the activity is not resumed, the prepared song stays silent and the loading bar stays
       // shown.
       if (!activity.resumed) {
            return;
        }
        activity.loadingBar.setVisibility(View.GONE);
        mp.start();
        activity.playButton.setBackground(activity.getResources().getDrawable(R.drawable.control_blue_stop));
        activity.progressSeekBar.setMax(activity.mediaPlayer.getDuration());
        // ElectronicProgressUpdater then reposts itself every 100 ms.
        activity.handler.post(activity.progressUpdater);
        MobclickAgent.onEvent(activity, "cilck_electronic_para", "play");
        MobclickAgent.onEvent(activity, "click_online_music_play_2");
        DownLoadServicer.stopLocalMusic();
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(activity);
        spf.edit().putBoolean("isElectronicMusicPlay", true).commit();
    }
}
