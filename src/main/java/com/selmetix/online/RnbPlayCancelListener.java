package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Cancel button of the per-item warning dialog. Clears mobilePlayAllowed and closes the dialog without
 * playing.
 */
final class RnbPlayCancelListener
  implements View.OnClickListener
{
  final RnBActivity activity;
  private final MaterialDialog dialog;

  RnbPlayCancelListener(RnBActivity rnbActivity, MaterialDialog dialog)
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
