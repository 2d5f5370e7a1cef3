/*
 * Opens a song's license URL with an ACTION_VIEW intent from the adapter's context, then logs two
 * analytics events.
 */
package com.selmetix.online;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class JazzLicenseClickListener implements View.OnClickListener {
	final JazzAdapter adapter;
	private final JazzBean bean;

	JazzLicenseClickListener(JazzAdapter adapter, JazzBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Uri.parse does no validation, so a bad license URL shows up only when startActivity
		// looks for a handler.
		intent.setData(Uri.parse(bean.getLicenseUrl()));
		adapter.context.startActivity(intent);
		MobclickAgent.onEvent(adapter.context, "click_jazz_para", "information");
		MobclickAgent.onEvent(adapter.context, "click_online_information");
	}
}
