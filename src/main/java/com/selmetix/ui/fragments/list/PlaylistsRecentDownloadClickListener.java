/*
 * Click handler for the recently-downloaded row of the playlists view. It opens TracksBrowser with
 * a "mimetype" extra that names the list kind, then records an analytics event.
 */
package com.selmetix.ui.fragments.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selmetix.activities.TracksBrowser;
import com.umeng.analytics.MobclickAgent;

final class PlaylistsRecentDownloadClickListener implements View.OnClickListener {

	final PlaylistsFragment fragment;

	PlaylistsRecentDownloadClickListener(PlaylistsFragment owner) {
		super();
		this.fragment = owner;
	}

	public final void onClick(View view) {
		Bundle bundle = new Bundle();
		// TracksBrowser receives this string as is through the bundle. It must match the value
		// TracksBrowser compares against.
		bundle.putString("mimetype", "recend_download");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(fragment.getActivity(), TracksBrowser.class);
		intent.putExtras(bundle);
		fragment.getActivity().startActivity(intent);
		MobclickAgent.onEvent(fragment.getActivity(), "click_list_tab_para", "recent_download");
	}
}
