/*
 * Binds the fragment's relative file names to track_list_item rows, showing each name, a menu
 * button and album art. Art is looked up in MusicApplication's bitmap cache, keyed by the full
 * path. On a miss it is extracted with MediaUtils.createAlbumArt, or replaced by the default
 * ic_all_default image when extraction yields nothing. Either result is cached, so later binds of
 * that path skip the extraction.
 */
package com.selmetix.folder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.MusicApplication;
import com.selmetix.R;
import com.selmetix.helpers.utils.MediaUtils;

import java.io.File;

final class FileListAdapter extends BaseAdapter
{
    final FolderFileShowFragment fragment;
    
    FileListAdapter(FolderFileShowFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        // Reads the shared files list directly, so any change to it must be followed by
        // notifyDataSetChanged.
        return fragment.files.size();
    }

    @Override
    public final Object getItem(int position) {
        return fragment.files.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    /** 
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder holder;
        if (convertView == null) {
            holder = new FileViewHolder(this);
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.track_list_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.menuButton = (ImageView) convertView.findViewById(R.id.menu_button);
            holder.albumArt = (ImageView) convertView.findViewById(R.id.albumArt);
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }

        holder.title.setText((String)fragment.files.get(position));
        
        // A fresh listener is attached on every bind; it opens the row's context menu, whose
        // position the ListView supplies.
        holder.menuButton.setOnClickListener(new ShowMenuClickListener(this));
        
        //获取专辑封面
        if (MusicApplication.getBitmap(fragment.folderPath + File.separator + fragment.files.get(position)) != null){
            holder.albumArt.setImageBitmap(MusicApplication.getBitmap(fragment.folderPath + File.separator + fragment.files.get(position)));
        }else{
            Bitmap bitmap = MediaUtils.createAlbumArt(fragment.folderPath + File.separator + fragment.files.get(position)); 
            //获取专辑封面并显示在holder.albumArt中
            if(bitmap != null){
                MusicApplication.putBitmap(fragment.folderPath + File.separator + fragment.files.get(position), bitmap);
                holder.albumArt.setImageBitmap(bitmap);
            }else {
                // The fallback image is cached too, so a song without embedded art is not examined
                // again on later scrolls.
                MusicApplication.putBitmap(fragment.folderPath + File.separator + fragment.files.get(position),
                        BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_all_default));
                holder.albumArt.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_all_default));
            }
        }
        
        return convertView;
    }
}
