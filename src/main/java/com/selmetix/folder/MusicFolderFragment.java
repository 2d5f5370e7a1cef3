/*
 * Lists the folders that hold qualifying songs and opens one on tap. onCreateView queries the
 * media library through queryFolder, copies the resulting FolderInfo objects into folders and
 * attaches a FolderListAdapter. A tap stores the folder's name and path in the "folder_name" and
 * "folder_path" preferences, which FolderFileShowFragment reads in onCreate, then starts the
 * tracks browser in folder mode. The back view removes this fragment.
 */
package com.selmetix.folder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selmetix.R;
import com.selmetix.helpers.utils.MediaUtils;
import com.selmetix.ui.fragments.list.CategoryFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MusicFolderFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    
    private ListView listView;
    
    /**
     * Only the file path column is read; getFolderList derives both folder fields from it.
     */
    private  String[] projection = new String[] { 
            MediaStore.Files.FileColumns.DATA 
        };  
    
    private RelativeLayout backLayout;
    /**
     * 专辑检索文件大小
     */
    public final int FILTER_SIZE = 1 * 1024 * 1024 * 2;// 2M
    /**
     * 专辑检索时长
     */
    public final int FILTER_DURATION = 1000 * 60 * 2;// 2分钟
    
    public static boolean isAddToBackStack;
    
    ArrayList folders = new ArrayList();
    
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_up_info, container, false);
        
        backLayout = (RelativeLayout) view.findViewById(R.id.back);
        backLayout.setOnClickListener(this);
        
        listView = (ListView)view.findViewById(R.id.list_view);
        
        List folderList = queryFolder(getActivity());
        // Clearing before copying keeps a recreated view from showing each folder twice.
        if(folders != null){
            folders.clear();
        }
        for(Iterator it = folderList.iterator(); it.hasNext(); ){  
            FolderInfo info = (FolderInfo)it.next();
            folders.add(info);
        }  
        listView.setAdapter(new FolderListAdapter(this));
        listView.setOnItemClickListener(this);
        return view;
    }
    
    
    public List queryFolder(Context context){  
        Uri uri =MediaStore.Files.getContentUri("external"); 

        ContentResolver resolver = context.getContentResolver(); 
        StringBuilder selection = new StringBuilder(); 
        // Keeps audio rows whose path ends in .mp3 or .wma and that exceed both the size and the
        // duration limit; e.g. a 3 MB, three-minute song passes but a 1 MB clip does not.
        selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE+ " = "+ MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO) 
        .append(" and " + "(" + MediaStore.Files.FileColumns.DATA+ " like'%.mp3' or " + MediaStore.Files.FileColumns.DATA+ " like'%.wma'" + ")")// 只要mp3和wma格式的
        .append(" and " + MediaStore.Files.FileColumns.SIZE+ " > " + FILTER_SIZE )// 过滤文件大小
        .append(" and "+ MediaStore.Audio.AudioColumns.DURATION+ " > " + FILTER_DURATION) 
        .append(") group by ( parent");// 按所在文件夹分组
        
        Cursor cursor = resolver.query(uri, projection, selection.toString(),  
                null, null);  
        return getFolderList(cursor);  
    }  
    
    public List getFolderList(Cursor cursor){  
        List folderList = new ArrayList();  
        while(cursor.moveToNext()){  
            FolderInfo folder = new FolderInfo();
            
            int dataIdx = cursor.getColumnIndex(projection[0]);  
            // Example: "/sdcard/Music/a.mp3" gives folder_path "/sdcard/Music" and folder_name
            // "Music", the text after the last separator.
            String path = cursor.getString(dataIdx);  
            folder.folder_path = path.substring(0, path.lastIndexOf(File.separator));
            folder.folder_name = folder.folder_path.substring(folder.folder_path.lastIndexOf(File.separator)+1);

            folderList.add(folder);  
        }  
        // The cursor is consumed and closed here, so callers receive only the list.
        cursor.close();  
        return folderList;  
    }


    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("folder_name", ((FolderInfo)folders.get(position)).folder_name).commit(); //保存当前文件夹名称
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("folder_path", ((FolderInfo)folders.get(position)).folder_path).commit(); //保存当前选择的文件夹路径
        // The row id is passed along with the "type_folder" type; the folder itself travels
        // through the preferences written just above.
        MediaUtils.startTracksBrowser("type_folder", id, null, getActivity());
    }



    /** 
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MusicFolderFragment"); //统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
    }


    /** 
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MusicFolderFragment");
        MobclickAgent.onPause(getActivity());
    }


    /** 
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:{
            // The back view removes this fragment with a plain transaction rather than popping a
            // back stack entry, and resets CategoryFragment's static flag alongside it.
            getActivity().getSupportFragmentManager().beginTransaction()
            .remove(this).commit();
            CategoryFragment.isAddToBackStack = false;
            break;
        }
    
        default:
            break;
        } 
    }

}
