/*
 * Holds the title, menu button and album art views of one track row, stored as the row's tag by
 * FileListAdapter for reuse.
 */
package com.selmetix.folder;

import android.widget.ImageView;
import android.widget.TextView;

final class FileViewHolder
{
    final FileListAdapter adapter;
    
    FileViewHolder(FileListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
    
    TextView title;
    
    ImageView menuButton;
    
    ImageView albumArt;
}
