/*
 * Sends a tap on any hip-hop list row to the activity's showWarnDialog with that row's position;
 * the parent, view and id are ignored.
 */
package com.selmetix.online;

import android.view.View;
import android.widget.AdapterView;

final class HipHopItemClickListener implements AdapterView.OnItemClickListener {
	final HipHopActivity activity;

	HipHopItemClickListener(HipHopActivity activity) {
		this.activity = activity;
	}

	// 当选中其中的item时
	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		activity.showWarnDialog(position);
	}
}
