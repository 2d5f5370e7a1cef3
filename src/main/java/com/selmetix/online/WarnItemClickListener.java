/*
 * Forwards a tap on a song list row to showWarnDialog with the row's position, ignoring the row
 * view and id.
 */
package com.selmetix.online;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class WarnItemClickListener implements OnItemClickListener {
	final PopularMusicActivity activity;

	WarnItemClickListener(PopularMusicActivity activity) {
		this.activity = activity;
	}
    public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
           activity.showWarnDialog(position);
    }
}
