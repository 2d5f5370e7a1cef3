/*
 * Positive-button handler of the delete confirmation. It removes the song at the fragment's
 * mSelectedPosition from disk, from the media library and from the list. It then rescans the
 * folder on a new thread and closes the dialog.
 */
package com.selmetix.folder;

import android.provider.MediaStore;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

import java.io.File;

final class DeleteClickListener implements View.OnClickListener{
    
    final FolderFileShowFragment fragment;

    private final MaterialDialog dialog;
    
    DeleteClickListener(FolderFileShowFragment fragment, MaterialDialog dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // mSelectedPosition was set when the context menu opened and must still index files, so
        // the list entry is removed only after this path is built.
        File file = new File(fragment.folderPath + File.separator + fragment.files.get(fragment.mSelectedPosition));
        if(file.exists()){
            file.delete();//删除文件
        }
        // The scan below reaches only files that remain, so the deleted song's row goes here.
        fragment.getActivity().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { file.getPath() });
        fragment.files.remove(fragment.mSelectedPosition);//从List中移除
        fragment.adapter.notifyDataSetChanged();//更新adapter
        fragment.listView.setAdapter(fragment.adapter);
        new Thread(new FileScanRunnable(this)).start();//扫描，更新媒体库  
        dialog.dismiss();
    }
    
    
}
