package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class RnbDownloadCancelListener
  implements View.OnClickListener
{
  final RnbDownloadClickListener outer;
  private final MaterialDialog dialog;

  RnbDownloadCancelListener(RnbDownloadClickListener downloadClickListener, MaterialDialog dialog)
  {
    this.outer = downloadClickListener;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    // Declining clears mobileDownloadAllowed, so the next download off Wi-Fi shows the prompt again.
    this.outer.adapter.mobileDownloadAllowed = false;
    this.dialog.dismiss();
  }
}
