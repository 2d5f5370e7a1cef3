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

  RnbLicenseClickListener(RnbAdapter paramRnbAdapter, RnBBean paramRnBBean)
  {
    this.adapter = paramRnbAdapter;
    this.bean = paramRnBBean;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Opens the bean's license URL through ACTION_VIEW. If no app handles it, startActivity throws
    // ActivityNotFoundException and the two analytics events below are not logged.
    Intent localIntent = new Intent();
    localIntent.setAction("android.intent.action.VIEW");
    localIntent.setData(Uri.parse(this.bean.getLicenseUrl()));
    this.adapter.context.startActivity(localIntent);
    MobclickAgent.onEvent(this.adapter.context, "click_RnB_para", "information");
    MobclickAgent.onEvent(this.adapter.context, "click_online_information");
  }
}
