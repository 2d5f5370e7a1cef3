/*
 * Shows each FolderInfo in MusicFolderFragment's folders list as a folder_list_item row, with the
 * folder's name as the title and its full path in the small title beneath.
 */
package com.selmetix.folder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmetix.R;

final class FolderListAdapter extends BaseAdapter {
    
    final MusicFolderFragment fragment;
    
    FolderListAdapter(MusicFolderFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        // Reads the fragment's list on each call; onCreateView fills folders before this adapter
        // is attached.
        return fragment.folders.size();
    }

    @Override
    public final Object getItem(int position) {
        return fragment.folders.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        // First use inflates the row and stores a FolderViewHolder as its tag; recycled rows reuse
        // the holder without new lookups.
        if (convertView == null) {
            holder = new FolderViewHolder(this);
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.folder_list_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.title);
            holder.path = (TextView) convertView.findViewById(R.id.small_title);
            
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        holder.name.setText(((FolderInfo)fragment.folders.get(position)).folder_name);
        holder.path.setText(((FolderInfo)fragment.folders.get(position)).folder_path);
        return convertView;
    }
}
