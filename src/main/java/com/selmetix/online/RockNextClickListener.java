/*
 * Continue button of the Rock warning dialog for the next control. If the song list is non-empty,
 * it reloads the song at currentIndex, which this listener does not change, using a downloaded
 * file in downloadDir before the stream URL. It prepares asynchronously for the prepared listener,
 * and refreshes the title, singer, saved RockSongItem and list. It logs the click, and then sets
 * mobilePlayAllowed and dismisses the dialog every time.
 */
package com.selmetix.online;

import android.preference.PreferenceManager;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

final class RockNextClickListener
  implements View.OnClickListener
{
  final RockActivity activity;
  private final MaterialDialog dialog;

  RockNextClickListener(RockActivity rockActivity, MaterialDialog dialog)
  {
    this.activity = rockActivity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    try
    {
      // With a null or empty list, only the analytics call below runs.
      if ((this.activity.songs != null) && (this.activity.songs.size() > 0))
      {
        if (this.activity.mediaPlayer != null)
          this.activity.mediaPlayer.reset();
        // No separator is added between downloadDir and the song name. A name X gives downloadDir
        // + "X.mp3".
        File file = new File(this.activity.downloadDir + this.activity.songs.get(this.activity.currentIndex).getSongName().toString() + ".mp3");
        if (file.exists())
          this.activity.mediaPlayer.setDataSource(this.activity.downloadDir + this.activity.songs.get(this.activity.currentIndex).getSongName().toString() + ".mp3");
        else
          this.activity.mediaPlayer.setDataSource((String)this.activity.songUrls.get(this.activity.currentIndex));
        // prepareAsync returns at once, and the prepared listener registered next is called when
        // the track is ready.
        this.activity.mediaPlayer.prepareAsync();
        this.activity.mediaPlayer.setOnPreparedListener(this.activity.preparedListener);
        this.activity.mediaPlayer.setOnCompletionListener(this.activity.completionListener);
        this.activity.mediaPlayer.setOnErrorListener(this.activity.errorListener);
        this.activity.mediaPlayer.setOnInfoListener(this.activity.infoListener);
        this.activity.loadingBar.setVisibility(View.VISIBLE);
        this.activity.songNameText.setText(this.activity.songs.get(this.activity.currentIndex).getSongName().toString());
        this.activity.singerNameText.setText(this.activity.songs.get(this.activity.currentIndex).getSingerName());
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putInt("RockSongItem", this.activity.currentIndex).commit();
        this.activity.adapter.notifyDataSetChanged();
      }
      MobclickAgent.onEvent(this.activity, "click_rock_para", "click_next");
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
    // These lines are outside the try, so they run even when a player call throws.
    this.activity.mobilePlayAllowed = true;
    this.dialog.dismiss();
  }
}
