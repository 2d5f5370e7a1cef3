/*
 * Builds one list row per BlueBean. Each row shows the title and singer, a download icon and
 * progress ring, and a highlight for the song saved under "BlueSongItem". Download state is taken
 * first from the in-memory map returned by MusicApplication.getMap(), keyed by song name. If the
 * map has no entry, it falls back to the "musicfile" table through FileDbOpenHelper and a check
 * for the file under KKMusic/Download. updateItem refreshes the progress of one visible row
 * without rebuilding the list, and needs setListView to have been called first.
 */
package com.selmetix.online;

import com.selmetix.R;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetix.MusicApplication;
import com.selmetix.online.download.DownloadBean;
import com.selmetix.online.download.FileDbOpenHelper;
import com.selmetix.util.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class BlueAdapter extends BaseAdapter {

	Context context ;
	private ArrayList songs = new ArrayList();
	private ListView listView ;
	/**
	 * Replaced by MusicApplication.getMap() on every getView call, so it always reflects the
	 * latest download entries.
	 */
	private HashMap downloadMap = new HashMap();
	private FileDbOpenHelper dbHelper ;
	boolean mobileDownloadAllowed = false ;
	
	public BlueAdapter(Context context, ArrayList songs ){
		this.context = context ;
		this.songs = songs ;
		dbHelper = new FileDbOpenHelper(context);
	}
	
	
	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list is not reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final BlueBean song = (BlueBean)songs.get(position);
		BlueViewHolder holder = new BlueViewHolder(this);
		convertView = LayoutInflater.from(context).inflate(R.layout.item_blue, parent, false);
		
		holder.nameView = (TextView)convertView.findViewById(R.id.name_item);
		holder.singerView = (TextView)convertView.findViewById(R.id.singer_item);
		holder.playIcon = (ImageView)convertView.findViewById(R.id.play_item);
		holder.downloadIcon = (ImageView)convertView.findViewById(R.id.download_item);
		holder.progressBar = (RoundProgressBar)convertView.findViewById(R.id.iv_loading);
		holder.container = (FrameLayout)convertView.findViewById(R.id.container);
		
		DownloadBean downloadBean = null;
		downloadMap = MusicApplication.getMap();
		if (downloadMap != null) {
			 downloadBean = (DownloadBean) downloadMap.get(song.getSongName().toString());
		}
		
		// Without a map entry, every "musicfile" row whose filename matches is checked in turn. An
		// existing file with filelength above 0 hides the icon and ring; any other row shows both,
		// and the last matching row decides. With no matching rows, both keep their layout
		// visibility.
		if(downloadBean == null ){	
			try{
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				Cursor cursor = null;
				cursor = db.query("musicfile",
						null,
						"filename = ?",
						new String[] { song.getSongName() },
						null,
						null,
						null);
				
				 File file = new File(Environment.getExternalStorageDirectory()
			    		.getAbsolutePath() + "/KKMusic/Download/"+song.getSongName().toString() + ".mp3");	
				 
				 if (cursor != null) {
		                while (cursor.moveToNext()) {
		                	
		                	int filelength =cursor
									.getInt(cursor.getColumnIndex("filelength"));
		                	
		                	if(file.exists()&&filelength>0){
		    				holder.downloadIcon.setVisibility(View.GONE);
		    				
		    			   holder.progressBar.setVisibility(View.GONE);
		                		continue;
		                	}
		                	
		                	holder.downloadIcon.setVisibility(View.VISIBLE);
		    				
		    			   holder.progressBar.setVisibility(View.VISIBLE);
		                }
		                cursor.close();
		            }
				
				// The helper is closed after each lookup, and the next getView call opens the
				// database again through getReadableDatabase.
				if(dbHelper!=null){
	            	dbHelper.close();      
	            }     
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			
			File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/KKMusic/Download/"+song.getSongName().toString() + ".mp3");	
			// State 0 with the file present hides both the icon and the ring. State 1 with the
			// file present shows the ring with the stored progress. Any other case leaves the
			// layout defaults.
			if(file.exists() && downloadBean.getState() == 0){
				holder.downloadIcon.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
			}else{
				if(file.exists() && downloadBean.getState() == 1){
					holder.downloadIcon.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setMax(downloadBean.getMaxProgress());
					holder.progressBar.setProgress(downloadBean.getProgress());
				}	
			}
		}
		holder.nameView.setText(song.getSongName());
		holder.singerView.setText(song.getSingerName());
		holder.playIcon.setOnClickListener(new BlueLicenseClickListener(this,song));
		holder.container.setOnClickListener(new BlueDownloadClickListener(this,song,holder,position));

		// The row at the saved position gets the first pair of colours; the default of -1 matches
		// no row when nothing has been saved.
		if(position == (PreferenceManager.getDefaultSharedPreferences(context).getInt("BlueSongItem", -1))){
			holder.nameView.setTextColor(0xffff9600);
    		holder.singerView.setTextColor(0xffff9600);
		}else{
			holder.nameView.setTextColor(0xff000000);
    		holder.singerView.setTextColor(0xff8a8d91);
		}
		return convertView;
	}
	
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * The list child is found by offset from the first visible position; for example, with first
	 * visible 3, index 5 is child 2. Rows off screen give null and are skipped. A progress above
	 * 10 hides the download icon, and state 0 hides the ring. Any exception, such as a missing map
	 * entry, is printed and ignored.
	 */
	public void updateItem(int index, String progressName) {
		if (listView == null) {
			return;
		}
		try {
			BlueBean item = (BlueBean) songs.get(index);
			String fileName = item.getSongName();
			int visibleFirstPosi = listView.getFirstVisiblePosition();
			View view = listView.getChildAt(index - visibleFirstPosi);
			if (view != null) {
				if (fileName.equals(progressName)) {
					RoundProgressBar progressbar = (RoundProgressBar) view.findViewById(R.id.iv_loading);
					ImageView iv = (ImageView) view.findViewById(R.id.download_item);
					DownloadBean downloadBean = (DownloadBean) MusicApplication.getMap().get(progressName);
					
					progressbar.setMax(downloadBean.getMaxProgress());
					progressbar.setProgress(downloadBean.getProgress());
					
					if(progressbar.getProgress() > 10){
						iv.setVisibility(View.GONE);
					}
					
					if (downloadBean.getState() == 0) {
						progressbar.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
