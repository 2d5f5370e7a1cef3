/*
 * Passes a tap on a reggae list row to activity.showWarnDialog, with the row position unchanged.
 */
package com.selmetix.online;

import android.view.View;
import android.widget.AdapterView;

final class ReggaeItemClickListener implements AdapterView.OnItemClickListener{

    final ReggaeActivity activity;

    ReggaeItemClickListener(ReggaeActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showWarnDialog(position);
    }
}
