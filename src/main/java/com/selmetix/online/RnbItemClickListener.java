package com.selmetix.online;

import android.view.View;
import android.widget.AdapterView;

final class RnbItemClickListener
  implements AdapterView.OnItemClickListener
{
  final RnBActivity activity;

  RnbItemClickListener(RnBActivity paramRnBActivity)
  {
    this.activity = paramRnBActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // A tap does not play directly. The warning dialog receives the tapped position and decides.
    this.activity.showWarnDialog(paramInt);
  }
}
