/*
 * Caches the name and path text views of one folder row, stored as that row's tag.
 */
package com.selmetix.folder;

import android.widget.TextView;

final class FolderViewHolder
{
    final FolderListAdapter adapter;
    
    FolderViewHolder(FolderListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
    
    TextView name; 
    
    TextView path;
}
