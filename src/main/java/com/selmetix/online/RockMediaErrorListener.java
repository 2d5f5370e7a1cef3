/*
 * Error listener for the Rock player. Returning true marks each error as handled, so MediaPlayer
 * does not then call the completion listener.
 */
package com.selmetix.online;

import android.media.MediaPlayer;

final class RockMediaErrorListener
  implements MediaPlayer.OnErrorListener
{
  final RockActivity activity;

  RockMediaErrorListener(RockActivity rockActivity)
  {
    this.activity = rockActivity;
  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra)
  {
    return true;
  }
}
