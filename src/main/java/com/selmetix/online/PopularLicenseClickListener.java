/*
 * Opens the song's license URL with an ACTION_VIEW intent through the adapter's context, then
 * records two analytics events.
 */
package com.selmetix.online;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class PopularLicenseClickListener implements View.OnClickListener{

    private final PopularMusicBean bean;

    final PopularMusicAdapter adapter;

    PopularLicenseClickListener(PopularMusicAdapter adapter, PopularMusicBean bean){
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(bean.getLicenseUrl()));
        // startActivity runs before the events, so they are recorded only if it returns normally.
        adapter.context.startActivity(intent);
        MobclickAgent.onEvent(adapter.context, "click_popular_music_para", "information");
        MobclickAgent.onEvent(adapter.context, "click_online_information");
    }
}
