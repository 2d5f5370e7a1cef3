package com.selmetix.online;

import android.media.MediaPlayer;

final class RockInfoListener
  implements MediaPlayer.OnInfoListener
{
  final RockActivity activity;

  RockInfoListener(RockActivity paramRockActivity)
  {
    this.activity = paramRockActivity;
  }

  /**
   * Returning true marks every info event as handled. Nothing else is done.
   */
  @Override
  public final boolean onInfo(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    return true;
  }
}
