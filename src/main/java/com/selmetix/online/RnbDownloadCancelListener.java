package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class RnbDownloadCancelListener
  implements View.OnClickListener
{
  final RnbDownloadClickListener outer;
  private final MaterialDialog dialog;

  RnbDownloadCancelListener(RnbDownloadClickListener paramRnbDownloadClickListener, MaterialDialog paramMaterialDialog)
  {
    this.outer = paramRnbDownloadClickListener;
    this.dialog = paramMaterialDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Declining clears refreshed, so the next download off Wi-Fi shows the prompt again.
    this.outer.adapter.refreshed = false;
    this.dialog.dismiss();
  }
}
