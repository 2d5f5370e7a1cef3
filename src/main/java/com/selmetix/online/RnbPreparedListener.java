/*
 * Starts playback once the RnB player has prepared, but only while the activity's resumed flag is
 * set; otherwise the prepared track stays unstarted. On start it hides the loading bar, sets the
 * play button drawable, sizes the seek bar to the track, starts the progress loop, logs analytics,
 * stops local music through DownLoadServicer and stores isRnbMusicPlay as true.
 */
package com.selmetix.online;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.R;
import com.selmetix.online.download.DownLoadServicer;
import com.umeng.analytics.MobclickAgent;

final class RnbPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final RnBActivity activity;

  RnbPreparedListener(RnBActivity rnbActivity)
  {
    this.activity = rnbActivity;
  }

  @Override
  public final void onPrepared(MediaPlayer mp)
  {
    if (this.activity.resumed)
    {
      this.activity.loadingBar.setVisibility(View.GONE);
      mp.start();
      this.activity.playButton.setBackground(this.activity.getResources().getDrawable(R.drawable.bottom_action_bar_play_selector));
      // getDuration and getCurrentPosition both use milliseconds, so the seek bar's maximum and
      // the progress values are in the same units.
      this.activity.seekBar.setMax(this.activity.mediaPlayer.getDuration());
      // This posts the progress updater, which then reposts itself every 100 ms.
      this.activity.handler.post(this.activity.progressRunnable);
      MobclickAgent.onEvent(this.activity, "click_RnB_para", "play");
      MobclickAgent.onEvent(this.activity, "click_online_music_play_2");
      DownLoadServicer.stopLocalMusic();
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("isRnbMusicPlay", true).commit();
    }
  }
}
