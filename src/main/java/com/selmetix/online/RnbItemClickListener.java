/*
 * Sends a tap on an RnB list row to the activity's showWarnDialog with the row's position; the
 * clicked view and the id are ignored.
 */
package com.selmetix.online;

import android.view.View;
import android.widget.AdapterView;

final class RnbItemClickListener
  implements AdapterView.OnItemClickListener
{
  final RnBActivity activity;

  RnbItemClickListener(RnBActivity rnbActivity)
  {
    this.activity = rnbActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.showWarnDialog(position);
  }
}
