package com.selmetix.online;

import android.media.MediaPlayer;

final class RockMediaErrorListener
  implements MediaPlayer.OnErrorListener
{
  final RockActivity activity;

  RockMediaErrorListener(RockActivity paramRockActivity)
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
