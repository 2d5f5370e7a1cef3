/*
 * Handles broadcasts for the Rock activity. When connectivity drops, it pauses a playing player,
 * shows the loading bar and sets pausedByNetwork. When connectivity returns, it resumes the player
 * only if that flag is set. An update_progress broadcast passes its position and file name to the
 * adapter's updateItem.
 */
package com.selmetix.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.selmetix.util.NetworkUtil;

final class RockNetworkReceiver extends BroadcastReceiver
{
  final RockActivity activity;

  RockNetworkReceiver(RockActivity rockActivity)
  {
    this.activity = rockActivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
    {
      if (NetworkUtil.isNetWorkEnabled(context))
      {
        // pausedByNetwork is set by the pause below, so a reconnect does not start a player that
        // was stopped for another reason.
        if ((this.activity.mediaPlayer != null) && (this.activity.pausedByNetwork))
        {
          this.activity.mediaPlayer.start();
          this.activity.loadingBar.setVisibility(View.GONE);
          this.activity.pausedByNetwork = false;
        }
      }
      else if ((this.activity.mediaPlayer != null) && (this.activity.mediaPlayer.isPlaying()))
      {
        this.activity.mediaPlayer.pause();
        this.activity.loadingBar.setVisibility(View.VISIBLE);
        this.activity.pausedByNetwork = true;
      }
    }
    // This check is independent of the connectivity branch, and position falls back to 0 when the
    // extra is missing.
    if (action.equals("update_progress"))
    {
      int position = intent.getIntExtra("position", 0);
      String fileName = intent.getStringExtra("fileName");
      // An update that arrives while the adapter is null is dropped.
      if (this.activity.adapter != null)
        this.activity.adapter.updateItem(position, fileName);
    }
  }
}
