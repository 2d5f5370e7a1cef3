/*
 * Forwards a tap on a New Releases list row to the activity's showWarnDialog with the row index;
 * the adapter view, item view and id go unused.
 */
package com.selmetix.online;

import android.view.View;
import android.widget.AdapterView;

final class NewReleasesItemClickListener implements
		AdapterView.OnItemClickListener {
	final NewReleasesActivity activity;
	NewReleasesItemClickListener(NewReleasesActivity newReleasesActivity) {
		activity = newReleasesActivity;
	}
	
	@Override
	public final void onItemClick(AdapterView adapterView, View itemView,
			int index, long id) {
		activity.showWarnDialog(index);
	}
}
