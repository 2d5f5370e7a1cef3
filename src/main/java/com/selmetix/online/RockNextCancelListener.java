package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Negative button of the Rock warning dialog. Clears allowMobileData and closes the dialog without
 * starting playback.
 */
final class RockNextCancelListener
  implements View.OnClickListener
{
  final RockActivity activity;
  private final MaterialDialog dialog;

  RockNextCancelListener(RockActivity paramRockActivity, MaterialDialog paramMaterialDialog)
  {
    this.activity = paramRockActivity;
    this.dialog = paramMaterialDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.allowMobileData = false;
    this.dialog.dismiss();
  }
}
