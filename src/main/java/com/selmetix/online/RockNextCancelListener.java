package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Negative button of the Rock warning dialog. Clears mobilePlayAllowed and closes the dialog without
 * starting playback.
 */
final class RockNextCancelListener
  implements View.OnClickListener
{
  final RockActivity activity;
  private final MaterialDialog dialog;

  RockNextCancelListener(RockActivity rockActivity, MaterialDialog dialog)
  {
    this.activity = rockActivity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.mobilePlayAllowed = false;
    this.dialog.dismiss();
  }
}
