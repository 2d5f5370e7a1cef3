/*
 * Continue button of the per-row warning dialog, which plays the row at the stored position. It
 * resets the player and uses a downloaded downloadDir + name + ".mp3" if present, or the bean's
 * download URL if not. After preparing asynchronously, it updates the title, singer and list, and
 * makes the row current by storing position in currentIndex and RnbSongItem. It then sets
 * mobilePlayAllowed and dismisses the dialog every time.
 */
package com.selmetix.online;

import android.preference.PreferenceManager;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

import java.io.File;
import java.io.IOException;

final class RnbPlayClickListener
  implements View.OnClickListener
{
  final RnBActivity activity;
  private final MaterialDialog dialog;
  /**
   * The index of the tapped row, used for songs and later copied into currentIndex.
   */
  private final int position;

  RnbPlayClickListener(RnBActivity rnbActivity, int position, MaterialDialog dialog)
  {
    this.activity = rnbActivity;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    try
    {
      if (this.activity.mediaPlayer != null)
        this.activity.mediaPlayer.reset();
      File file = new File(this.activity.downloadDir + ((RnBBean)this.activity.songs.get(this.position)).getSongName().toString() + ".mp3");
      // Here the fallback source is the bean's own getSongDownloadUrl, not an entry of songUrls as
      // in the completion and next listeners.
      if (file.exists())
        this.activity.mediaPlayer.setDataSource(this.activity.downloadDir + ((RnBBean)this.activity.songs.get(this.position)).getSongName().toString() + ".mp3");
      else
        this.activity.mediaPlayer.setDataSource(((RnBBean)this.activity.songs.get(this.position)).getSongDownloadUrl().toString());
      this.activity.mediaPlayer.prepareAsync();
      this.activity.mediaPlayer.setOnPreparedListener(this.activity.preparedListener);
      this.activity.mediaPlayer.setOnCompletionListener(this.activity.completionListener);
      this.activity.mediaPlayer.setOnErrorListener(this.activity.errorListener);
      this.activity.mediaPlayer.setOnInfoListener(this.activity.infoListener);
      this.activity.loadingBar.setVisibility(View.VISIBLE);
      this.activity.songNameView.setText(((RnBBean)this.activity.songs.get(this.position)).getSongName().toString());
      this.activity.singerNameView.setText(((RnBBean)this.activity.songs.get(this.position)).getSingerName());
      // currentIndex changes only after the source is set, so if setDataSource throws, the
      // previous index and saved RnbSongItem stay as they were.
      this.activity.currentIndex = this.position;
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putInt("RnbSongItem", this.activity.currentIndex).commit();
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
    // These lines sit outside the try, so the flag is set and the dialog is closed whether or not
    // setup succeeded.
    this.activity.mobilePlayAllowed = true;
    this.dialog.dismiss();
  }
}
