package com.selmetix.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selmetix.util.NetworkUtil;

/**
 * Pauses the Rock player when connectivity is lost and resumes it when it comes back. Also passes
 * download progress on to the adapter.
 */
final class RockNetworkReceiver extends BroadcastReceiver
{
  final RockActivity activity;

  RockNetworkReceiver(RockActivity paramRockActivity)
  {
    this.activity = paramRockActivity;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    String str = paramIntent.getAction();
    if (str.equals("android.net.conn.CONNECTIVITY_CHANGE"))
    {
      if (NetworkUtil.isNetWorkEnabled(paramContext))
      {
        // Resumes only a pause this receiver made, so a pause the user chose is not overridden.
        if ((this.activity.mediaPlayer != null) && (this.activity.wasPausedByNetwork))
        {
          this.activity.mediaPlayer.start();
          this.activity.loadingBar.setVisibility(8);
          this.activity.wasPausedByNetwork = false;
        }
      }
      else if ((this.activity.mediaPlayer != null) && (this.activity.mediaPlayer.isPlaying()))
      {
        this.activity.mediaPlayer.pause();
        this.activity.loadingBar.setVisibility(0);
        this.activity.wasPausedByNetwork = true;
      }
    }
    if (str.equals("update_progress"))
    {
      // Position falls back to 0 when the "position" extra is missing.
      int i = paramIntent.getIntExtra("position", 0);
      String fileName = paramIntent.getStringExtra("fileName");
      if (this.activity.adapter != null)
        this.activity.adapter.updateItem(i, fileName);
    }
  }
}
