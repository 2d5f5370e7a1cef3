/*
 * Opens a song's license URL with an ACTION_VIEW intent from the adapter's context, then logs two
 * analytics events for the click.
 */
package com.selmetix.online;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * license button click listener
 * 
 */
final class BlueLicenseClickListener implements View.OnClickListener {
   
    private final BlueBean bean;
    final BlueAdapter adapter;

    BlueLicenseClickListener(BlueAdapter adapter, BlueBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(bean.getLicenseUrl()));
        // Logging comes after startActivity, so if no app can open the URL the exception skips
        // both events.
        adapter.context.startActivity(intent);

        MobclickAgent.onEvent(adapter.context, "click_blue_para", "information");
        MobclickAgent.onEvent(adapter.context, "click_online_information");
    }
}
