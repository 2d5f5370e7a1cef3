/*
 * An info listener for the Rock player that reports every info event as handled and does nothing
 * with any of them.
 */
package com.selmetix.online;

import android.media.MediaPlayer;

final class RockInfoListener
  implements MediaPlayer.OnInfoListener
{
  final RockActivity activity;

  RockInfoListener(RockActivity rockActivity)
  {
    this.activity = rockActivity;
  }

  @Override
  public final boolean onInfo(MediaPlayer mp, int what, int extra)
  {
    return true;
  }
}
