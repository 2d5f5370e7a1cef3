/*
 * Forwards a tap on a Rock list row to activity.showWarnDialog with that row's position.
 */
package com.selmetix.online;

import android.view.View;
import android.widget.AdapterView;

final class RockItemClickListener implements AdapterView.OnItemClickListener {
	final RockActivity activity;
	
	RockItemClickListener(RockActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showWarnDialog(position);
	}
	
}
