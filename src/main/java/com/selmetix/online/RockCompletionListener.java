/*
 * Moves the Rock activity's playlist on when a track finishes and queues the next one. It resets
 * the player, then uses downloadDir + song name + ".mp3" if that file exists, or the URL from
 * songUrls if not. It prepares asynchronously so the prepared listener starts playback. Title,
 * singer, the saved RockSongItem index and the list are refreshed, and player exceptions are
 * printed and swallowed.
 */
package com.selmetix.online;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.IOException;

final class RockCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final RockActivity activity;

  RockCompletionListener(RockActivity rockActivity)
  {
    this.activity = rockActivity;
  }

  @Override
  public final void onCompletion(MediaPlayer mp)
  {
    try
    {
      // The index wraps on the size of songUrls. With four URLs, index 3 goes back to 0 and index
      // 1 becomes 2.
      if (this.activity.currentIndex == this.activity.songUrls.size() - 1)
        this.activity.currentIndex = 0;
      else
        this.activity.currentIndex = this.activity.currentIndex + 1;
      // reset puts the player back into the idle state so that setDataSource is legal.
      if (this.activity.mediaPlayer != null)
        this.activity.mediaPlayer.reset();
      File file = new File(this.activity.downloadDir + this.activity.songs.get(this.activity.currentIndex).getSongName().toString() + ".mp3");
      if (file.exists())
        mp.setDataSource(this.activity.downloadDir + this.activity.songs.get(this.activity.currentIndex).getSongName().toString() + ".mp3");
      else
        mp.setDataSource((String)this.activity.songUrls.get(this.activity.currentIndex));
      // Playback does not begin here; the prepared listener set next starts it once preparation
      // finishes.
      mp.prepareAsync();
      mp.setOnPreparedListener(this.activity.preparedListener);
      mp.setOnCompletionListener(this.activity.completionListener);
      mp.setOnErrorListener(this.activity.errorListener);
      mp.setOnInfoListener(this.activity.infoListener);
      this.activity.loadingBar.setVisibility(View.VISIBLE);
      this.activity.songNameText.setText(this.activity.songs.get(this.activity.currentIndex).getSongName().toString());
      this.activity.singerNameText.setText(this.activity.songs.get(this.activity.currentIndex).getSingerName());
      // The index is written synchronously with commit under RockSongItem.
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putInt("RockSongItem", this.activity.currentIndex).commit();
      this.activity.adapter.notifyDataSetChanged();
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
