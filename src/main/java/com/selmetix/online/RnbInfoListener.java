/*
 * An info listener for the RnB player that reports every info event as handled and does nothing
 * with any of them.
 */
package com.selmetix.online;

import android.media.MediaPlayer;

final class RnbInfoListener
  implements MediaPlayer.OnInfoListener
{
  final RnBActivity activity;

  RnbInfoListener(RnBActivity rnbActivity)
  {
    this.activity = rnbActivity;
  }

  @Override
  public final boolean onInfo(MediaPlayer mp, int what, int extra)
  {
    return true;
  }
}
