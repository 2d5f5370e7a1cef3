/*
 * Opens a track row's context menu from its menu button; the request travels up to the ListView,
 * which supplies the row position that onCreateContextMenu reads.
 */
package com.selmetix.folder;

import android.view.View;

final class ShowMenuClickListener implements View.OnClickListener
{
    final FileListAdapter adapter;
    
    ShowMenuClickListener(FileListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(View v) {
        v.showContextMenu();
    }
    
}
