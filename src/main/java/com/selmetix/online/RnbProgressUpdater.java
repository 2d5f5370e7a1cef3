/*
 * Copies the player's current position to the seek bar, then reposts itself on the activity
 * handler after 100 ms, so once posted it keeps running at that rate.
 */
package com.selmetix.online;

final class RnbProgressUpdater
  implements Runnable
{
  final RnBActivity activity;

  RnbProgressUpdater(RnBActivity rnbActivity)
  {
    this.activity = rnbActivity;
  }

  @Override
  public final void run()
  {
    this.activity.seekBar.setProgress(this.activity.mediaPlayer.getCurrentPosition());
    this.activity.handler.postDelayed(this.activity.progressRunnable, 100L);
  }
}
