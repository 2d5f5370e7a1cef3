/*
 * Opens the song's license URL with whatever app handles ACTION_VIEW for that URI, started from
 * the adapter's context, then logs two analytics events for the tap.
 */
package com.selmetix.online;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class NewReleasesLicenseClickListener implements
		View.OnClickListener {
	final NewReleasesAdapter adapter;
	private final NewReleasesBean bean;
	
	NewReleasesLicenseClickListener(NewReleasesAdapter newReleasesAdapter,
			NewReleasesBean newReleasesBean) {
		adapter = newReleasesAdapter;
		bean = newReleasesBean;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(bean.getLicenseUrl()));
		// The events below are logged only if startActivity returns without throwing.
		adapter.context.startActivity(intent);
		MobclickAgent.onEvent(adapter.context, "click_new_releases_para", "information");
		MobclickAgent.onEvent(adapter.context, "click_online_information");
	}

}
