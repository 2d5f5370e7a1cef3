/*
 * Lists the .mp3 files over 2 MB in the folder chosen in MusicFolderFragment, and lets the user
 * play or delete them. onCreate reads the folder from the "folder_path" preference, and
 * onActivityCreated clears files and starts GetFilesTask, which fills the list in the background
 * and then attaches a FileListAdapter. A tap, or the context menu's play entry, sends an
 * ACTION_VIEW intent to this app's own package and stores the index in "folder_file_index". The
 * delete entry opens a dialog whose DeleteClickListener reaches files, adapter and listView
 * directly; mSelectedPosition carries the long-pressed row to those handlers.
 */
package com.selmetix.folder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;
import me.drakeet.materialdialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderFileShowFragment extends Fragment implements AdapterView.OnItemClickListener{
    
    ListView listView;
    
    /**
     * Entries are paths relative to folderPath, e.g. "a.mp3"; every adapter, intent and delete
     * rebuilds the full path by joining folderPath and the entry with File.separator.
     */
    List files = new ArrayList();
    
    ProgressDialog progressDialog;
    
    /**
     * Null when no folder was ever chosen; onActivityCreated then skips loading and the list stays
     * empty.
     */
    String folderPath;
    
    FileListAdapter adapter;
    
 // 当前选择的index
    protected int mSelectedPosition;   
    /**
     * Menu item ids; only PLAY_SELECTION and DELETE are added to the menu, both in group 10.
     */
    protected final int PLAY_SELECTION = 0;  
    protected final int USE_AS_RINGTONE = 1;
    protected final int ADD_TO_PLAYLIST = 2;
    protected final int SEARCH = 3;
    protected final int DELETE = 4;
    protected final int CURRENT_QUEUE = 5;
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folderPath = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("folder_path", null);
    }




    /** 
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_up_info, container, false);
        listView = (ListView)view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(this);
        return view;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing first keeps a recreated view from listing the same files twice, since getFiles
        // only appends.
        if (files != null)files.clear();
        if (folderPath != null)new GetFilesTask(this).execute();
    }




    /**
     * 查找文件夹下指定类型的文件
     * @param dirPath 文件夹路径
     * @param fileExtension 文件类型
     * @param includeSubfolders   是否包含子文件夹
     */
    
    public void getFiles(String dirPath, String fileExtension, boolean includeSubfolders) { 
        // Examines only the direct children of dirPath; directories among them are skipped, not
        // descended into.
        File d = new File(dirPath); 
        if (d.isDirectory()) { 
            File list[] = d.listFiles(); 
            for (int i = 0; i < list.length; i++) { 
                // The check looks at the whole path, so every file under a folder whose name
                // starts with a dot is skipped as well, e.g. "/sdcard/.cache/a.mp3".
                if (list[i].isFile() 
                        && list[i].getPath().indexOf("/.")==-1) {//当路径中有 "/." 开头的是系统隐藏文件 
                    // Matching uses the exact, case-sensitive suffix, so "song.MP3" is not listed.
                    if (list[i].getPath().substring(
                            list[i].getPath().length() - fileExtension.length())
                            .equals(fileExtension)){ 
                        // Only files above 2097152 bytes (2 × 1024 × 1024) are kept, the same
                        // limit MusicFolderFragment uses to pick folders.
                        if (files != null && list[i].length() > 2097152){
                            // Stored relative to dirPath. With dirPath "/sdcard/Music",
                            // "/sdcard/Music/a.mp3" becomes "a.mp3"; the +1 drops the separator.
                            files.add( list[i].getPath() 
                                    .substring(dirPath.length()+1) ); 
                        }
                    } 
                    // With includeSubfolders false, the scan ends after the first regular file,
                    // whether or not it matched; GetFilesTask passes true, so all children are
                    // examined.
                    if (!includeSubfolders) { 
                        return; 
                    } 
                } 
            } 
        } 
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        getActivity().sendBroadcast(new Intent("close_activity"));
        Intent musicIntent = new Intent();
        musicIntent.setAction(Intent.ACTION_VIEW);
        // Restricting the intent to this package makes the app's own player handle the file
        // instead of offering a chooser.
        musicIntent.setPackage(getActivity().getPackageName());
        String playUrl = "file://" + folderPath + File.separator + files.get(position).toString();
        musicIntent.setDataAndType(Uri.parse(playUrl), "audio/*");
        startActivity(musicIntent);   
        // GetFilesTask reads this index to scroll back to the last played row when the list is
        // reloaded.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("folder_file_index", position).commit(); //保存当前播放位置 
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
            ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(10, PLAY_SELECTION, 0, getResources().getString(R.string.play_selection));
        menu.add(10, DELETE, 0, getResources().getString(R.string.delete));
        // Stored for onContextItemSelected and DeleteClickListener, which run later and receive no
        // position of their own.
        mSelectedPosition = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
        String fileTitle = (String) files.get(mSelectedPosition);
        // The header shows the name without its extension: "song.mp3" becomes "song", and a name
        // without a dot stays whole.
        final int lastDotIndex = fileTitle.lastIndexOf('.');   
        if (lastDotIndex >= 0 && lastDotIndex < fileTitle.length()) {  
            fileTitle = fileTitle.substring(0, lastDotIndex);
        }   
        menu.setHeaderTitle(fileTitle);
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Group 10 marks this fragment's own items, so selections from other menus fall through to
        // the superclass.
        if(item.getGroupId() == 10){
            switch (item.getItemId()) {
            case PLAY_SELECTION:{//点击事件处理
                Intent musicIntent = new Intent();
                musicIntent.setAction(Intent.ACTION_VIEW);
                musicIntent.setPackage(getActivity().getPackageName());
                String playUrl = "file://" + folderPath + File.separator + files.get(mSelectedPosition).toString();
                musicIntent.setDataAndType(Uri.parse(playUrl), "audio/*");
                startActivity(musicIntent);   
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("folder_file_index", mSelectedPosition).commit(); //保存当前播放位置 
                break;
            }
            
            case DELETE:{//删除事件
                String fileTitle = (String) files.get(mSelectedPosition);
                final int lastDotIndex = fileTitle.lastIndexOf('.');   
                if (lastDotIndex >= 0 && lastDotIndex < fileTitle.length()) {  
                    fileTitle = fileTitle.substring(0, lastDotIndex);
                } 
                
                // The file is deleted only when the OK button runs DeleteClickListener; cancelling
                // or touching outside just closes the dialog.
                MaterialDialog dialog = new MaterialDialog(getActivity());
                dialog.setTitle(fileTitle);
                dialog.setMessage("Confirm deletion?");
                dialog.setCanceledOnTouchOutside(true);
                dialog.setPositiveButton(android.R.string.ok, new DeleteClickListener(this, dialog));
                dialog.setNegativeButton(android.R.string.cancel, new CancelClickListener(this, dialog));
                dialog.show();
                break;
            }
        
            default:
                break;
            } 
        }
        
        return super.onContextItemSelected(item);
    }

    /**
     * MediaScaner 扫描文件
     * @param scanFilePath 文件路径
     */
    public void fileScan(String scanFilePath) {
        try {

            Uri data = Uri.parse("file://" + scanFilePath);

            // 通知媒体扫描器扫描该文件，更新相应的媒体库
            getActivity().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks folder recursively and asks the media scanner to scan each file whose name contains
     * ".mp3" anywhere, so "a.mp3.bak" qualifies too; FileScanRunnable calls it from a background
     * thread.
     */
    public void folderScan(String folder) {
        File dir = new File(folder);
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            for (int i = 0; i < children.length; i++) {
                if (children[i].isFile()) {
                    // 是文件，进行扫描
                    if (children[i].getName().contains(".mp3"))
                        fileScan(children[i].getAbsolutePath());
                } else {
                    // 递归
                    folderScan(children[i].getAbsolutePath());
                }

            }
        }
    }
    
    /**
     * Plays the listed files that the media library holds, in random order.
     */
    public void shuffleAll() {
        // Example with files "a.mp3" and "b.mp3": the selection becomes "_data IN (?,?)" with the
        // two full paths as arguments, so only songs the media library already holds are shuffled.
        String[] paths = new String[files.size()];
        StringBuilder where = new StringBuilder(MediaStore.Audio.Media.DATA + " IN (");
        for (int i = 0; i < paths.length; i++) {
            paths[i] = folderPath + File.separator + files.get(i);
            where.append(i == 0 ? "?" : ",?");
        }
        Cursor cursor = MusicUtils.query(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media._ID }, where.append(')').toString(), paths, null);
        if (cursor != null) {
            MusicUtils.shuffleAll(getActivity(), cursor);
            cursor.close();
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause, so MobclickAgent can measure time
        // spent on this screen.
        MobclickAgent.onPageStart("FolderFileShowFragment"); //统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FolderFileShowFragment");
        MobclickAgent.onPause(getActivity());
    }



    /** 
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        super.onStop();
    }

}
