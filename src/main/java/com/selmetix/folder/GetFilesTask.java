/*
 * Loads the fragment's file list off the UI thread: a progress dialog is shown first, getFiles
 * runs in the background with ".mp3", and the result is attached to the list afterwards.
 */
package com.selmetix.folder;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.selmetix.R;

final class GetFilesTask extends AsyncTask<Void, Void, Boolean>{

    final FolderFileShowFragment fragment;
    
    GetFilesTask(FolderFileShowFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setMessage(fragment.getActivity().getResources().getString(R.string.loading));
        fragment.progressDialog.show();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected final Boolean doInBackground(Void... params) {
        //异步，文件查找，由于SD内文件可能很多，查找需要一些时间
        fragment.getFiles(fragment.folderPath, ".mp3", true);
        // Always true; onPostExecute decides by the size of files, not by this value.
        return true;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        fragment.progressDialog.dismiss();
        // When no files are found, no adapter is created and the saved song count keeps its old
        // value.
        if(fragment.files != null && fragment.files.size() > 0)
        {
            fragment.adapter = new FileListAdapter(fragment);
            fragment.listView.setAdapter(fragment.adapter);
            // Scrolls to the row last played, saved as "folder_file_index"; the default 0 means
            // the top.
            fragment.listView.setSelection(PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getInt("folder_file_index", 0));//播放选择位置
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("folder_songs_count", fragment.files.size()).commit(); //保存当前文件夹下的歌曲数量
        }
    }
    
}
