/*
 * Opens a hip-hop song's license URL with an ACTION_VIEW intent from the adapter's context, then
 * records an "information" event under the hip-hop parameter and a shared online-information
 * event.
 */
package com.selmetix.online;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class HipHopLicenseClickListener implements View.OnClickListener {
	private final HipHopBean bean;
	final HipHopAdapter adapter;

	HipHopLicenseClickListener(HipHopAdapter adapter, HipHopBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(bean.getLicenseUrl()));
		// Without an app for the URL, startActivity throws ActivityNotFoundException, and the
		// analytics calls are skipped.
		adapter.context.startActivity(intent);
		MobclickAgent.onEvent(adapter.context, "click_hip_hop_para",
				"information"); // 版权信息
		MobclickAgent.onEvent(adapter.context,
				"click_online_information");
	}
}
