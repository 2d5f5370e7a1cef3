/*
 * Error listener for the RnB player. Returning true marks each error as handled, so MediaPlayer
 * does not go on to call the completion listener.
 */
package com.selmetix.online;

import android.media.MediaPlayer;

final class RnbMediaErrorListener
  implements MediaPlayer.OnErrorListener
{
  final RnBActivity activity;

  RnbMediaErrorListener(RnBActivity rnbActivity)
  {
    this.activity = rnbActivity;
  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra)
  {
    return true;
  }
}
