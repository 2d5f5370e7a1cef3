package com.selmetix.online;

import android.media.MediaPlayer;

final class RnbMediaErrorListener
  implements MediaPlayer.OnErrorListener
{
  final RnBActivity activity;

  RnbMediaErrorListener(RnBActivity paramRnBActivity)
  {
    this.activity = paramRnBActivity;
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
