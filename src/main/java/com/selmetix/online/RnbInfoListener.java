package com.selmetix.online;

import android.media.MediaPlayer;

final class RnbInfoListener
  implements MediaPlayer.OnInfoListener
{
  final RnBActivity activity;

  RnbInfoListener(RnBActivity paramRnBActivity)
  {
    this.activity = paramRnBActivity;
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
