package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Negative button of the warning dialog. Clears mobilePlayAllowed and closes the dialog without touching
 * playback.
 */
final class RnbNextCancelListener
  implements View.OnClickListener
{
  final RnBActivity activity;
  private final MaterialDialog dialog;

  RnbNextCancelListener(RnBActivity rnbActivity, MaterialDialog dialog)
  {
    this.activity = rnbActivity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.mobilePlayAllowed = false;
    this.dialog.dismiss();
  }
}
