package com.selmetix.online;

import android.view.View;

import com.selmetix.util.MaterialDialog;

/**
 * Cancel button of the per-item warning dialog. Clears warnShown and closes the dialog without
 * playing.
 */
final class RnbDialogCancelListener
  implements View.OnClickListener
{
  final RnBActivity activity;
  private final MaterialDialog dialog;

  RnbDialogCancelListener(RnBActivity paramRnBActivity, MaterialDialog paramMaterialDialog)
  {
    this.activity = paramRnBActivity;
    this.dialog = paramMaterialDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.warnShown = false;
    this.dialog.dismiss();
  }
}
