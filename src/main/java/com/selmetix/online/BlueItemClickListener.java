/*
 * Forwards a list row click to BlueActivity.showWarnDialog with the clicked position; the view and
 * id are ignored.
 */
package com.selmetix.online;

import android.view.View;
import android.widget.AdapterView;

/**
 * show up the warning dialog for the clicked item
 * 
 *
 */
final class BlueItemClickListener implements AdapterView.OnItemClickListener {
    
    final BlueActivity activity;

    BlueItemClickListener(BlueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showWarnDialog(position);
    }
}
