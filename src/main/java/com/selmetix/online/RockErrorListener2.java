package com.selmetix.online;

import android.media.MediaPlayer;

final class RockErrorListener2
  implements MediaPlayer.OnErrorListener
{
  final RockActivity activity;

  RockErrorListener2(RockActivity paramRockActivity)
  {
    this.activity = paramRockActivity;
  }

  /**
   * Returning true reports every error as handled, so MediaPlayer skips OnCompletionListener.
   */
  @Override
  public final boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    return true;
  }
}
