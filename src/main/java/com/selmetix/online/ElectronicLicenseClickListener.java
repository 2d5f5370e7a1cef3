/*
 * Opens a song's license URL with an ACTION_VIEW intent started from the adapter's context, then
 * records an "information" event under the electronic parameter and a shared online-information
 * event.
 */
package com.selmetix.online;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ElectronicLicenseClickListener implements View.OnClickListener {
	private final ElectronicBean bean;
	final ElectronicAdapter adapter;

	ElectronicLicenseClickListener(ElectronicAdapter adapter,
			ElectronicBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(bean.getLicenseUrl()));
		// If no app can handle the URL, startActivity throws ActivityNotFoundException and neither
		// analytics event is recorded.
		adapter.context.startActivity(intent);
		MobclickAgent.onEvent(adapter.context, "cilck_electronic_para",
				"information"); // 版权信息

		MobclickAgent.onEvent(adapter.context, "click_online_information");
	}
}
