/*
 * Passes a tap on a Jazz list row to the activity's showWarnDialog with the tapped position, and
 * does nothing else itself.
 */
package com.selmetix.online;

import android.view.View;
import android.widget.AdapterView;

final class JazzItemClickListener implements AdapterView.OnItemClickListener {
	final JazzActivity activity;

	JazzItemClickListener(JazzActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showWarnDialog(position);

	}
}
