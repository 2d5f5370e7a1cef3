/*
 * Opens a song's license page: a tap builds an ACTION_VIEW intent from the bean's license URL,
 * starts it from the adapter's context and records two analytics events.
 */
package com.selmetix.online;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class LicenseClickListener implements View.OnClickListener {
	final RockAdapter adapter;
	private final RockBean bean;
	
	LicenseClickListener(RockAdapter adapter, RockBean bean){
		this.adapter = adapter;
		this.bean = bean;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(bean.getLicenseUrl());
		intent.setData(uri);
		// The events are logged only after startActivity returns, so a launch that throws records
		// nothing.
		adapter.context.startActivity(intent);
		MobclickAgent.onEvent(adapter.context, "click_rock_para", "information");
		MobclickAgent.onEvent(adapter.context, "click_online_information");
	}

}
