/*
 * Opens the song's license URL in any app that handles ACTION_VIEW for it, using the adapter's
 * context, then records two analytics events for the information button.
 */
package com.selmetix.online;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class RnbLicenseClickListener
  implements View.OnClickListener
{
  final RnbAdapter adapter;
  private final RnBBean bean;

  RnbLicenseClickListener(RnbAdapter rnbAdapter, RnBBean rnbBean)
  {
    this.adapter = rnbAdapter;
    this.bean = rnbBean;
  }

  @Override
  public final void onClick(View v)
  {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    // Uri.parse does not validate its input, so whatever getLicenseUrl returns becomes the intent
    // data.
    intent.setData(Uri.parse(this.bean.getLicenseUrl()));
    this.adapter.context.startActivity(intent);
    MobclickAgent.onEvent(this.adapter.context, "click_RnB_para", "information");
    MobclickAgent.onEvent(this.adapter.context, "click_online_information");
  }
}
