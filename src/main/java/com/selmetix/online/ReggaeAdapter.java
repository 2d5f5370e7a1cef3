/*
 * Supplies list rows for a list of ReggaeBean songs, in the same way PopularMusicAdapter does for
 * its songs. getView inflates a new row each time and sets the download icon and progress bar from
 * the shared map in MusicApplication.getMap(). When a song is missing from that map, it uses the
 * musicfile table and the mp3 under KKMusic/Download. updateItem refreshes a single visible row
 * once setListView has supplied the ListView. The row whose position equals the ReggaeSongItem
 * preference, which ReggaeActivity writes when it starts a song, is coloured orange.
 */
package com.selmetix.online;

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
import com.selmetix.R;
import com.selmetix.online.download.DownloadBean;
import com.selmetix.online.download.FileDbOpenHelper;
import com.selmetix.util.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ReggaeAdapter extends BaseAdapter{
	
	 Context context ;
	 private ListView listView;
	 /**
	  * Replaced by the constructor argument; positions index into the caller's list.
	  */
	 private ArrayList songs = new ArrayList<ReggaeBean>();
	 /**
	  * Refreshed from MusicApplication.getMap() on every getView call and looked up by song name.
	  */
	 private HashMap downloadMap = new HashMap();
	 boolean mobileDownloadAllowed = false;
	 
	 /**
	  * Closed after every database lookup in getView and opened again by the next
	  * getReadableDatabase() call.
	  */
	 private FileDbOpenHelper dbHelper;
	
	public ReggaeAdapter(Context context,ArrayList songs){
		this.context = context;
		this.songs = songs;
		this.dbHelper = new FileDbOpenHelper(context);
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		final int position = index;
		ReggaeBean song;
		song = (ReggaeBean) songs.get(position);
		
		// A new row is inflated on every call and convertView is ignored, so visibility and
		// colours set for earlier songs cannot leak into this row.
		ReggaeViewHolder viewHolder = new ReggaeViewHolder(this);
		convertView = LayoutInflater.from(context).inflate(R.layout.online_musiclist_item, parent, false); 
		viewHolder.songNameView =  (TextView)convertView.findViewById(R.id.online_musiclist_item_songname);
		viewHolder.singerNameView = (TextView)convertView.findViewById(R.id.online_musiclist_item_singername);
		viewHolder.iconView = (ImageView)convertView.findViewById(R.id.online_musiclist_item_icon);
		viewHolder.downloadView = (ImageView)convertView.findViewById(R.id.download_icon);
		viewHolder.progressBar = (RoundProgressBar)convertView.findViewById(R.id.roundProgressBar);
		viewHolder.rootLayout = (FrameLayout)convertView.findViewById(R.id.download_icon_roundbar_container);
		
		downloadMap = MusicApplication.getMap();
		DownloadBean downloadBean = null;
		
		if(downloadMap!=null){
			downloadBean = (DownloadBean) downloadMap.get(song.getSongName().toString());
		}
			
		// Without a map entry, each matching musicfile row is checked and the last one decides;
		// with no rows, the layout defaults remain.
		if(downloadBean==null){
			//如果已下载好文件，就不显示下载按钮
			//从数据库中获得信息，
		    try {
		    SQLiteDatabase db = dbHelper.getReadableDatabase();
		    Cursor cursor = db.query("musicfile", null, "filename = ?", new String[] { song.getSongName() }, null, null, null);
		    
		    File file_temp = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/KKMusic/Download/"+song.getSongName().toString()+".mp3");
			if(cursor!=null){
				while(cursor.moveToNext()){
					int fileLength  = cursor.getInt(cursor.getColumnIndex("filelength"));
					// The widgets are hidden only if the file exists and its recorded length is
					// above 0; otherwise the icon and bar are shown.
					if(file_temp.exists()&&fileLength>0){
						viewHolder.downloadView.setVisibility(View.GONE);
						viewHolder.progressBar.setVisibility(View.GONE);
					}else{
						viewHolder.downloadView.setVisibility(View.VISIBLE);
						viewHolder.progressBar.setVisibility(View.VISIBLE);
					}
				}
				cursor.close();
			}
			if(dbHelper!=null){
				dbHelper.close();
			}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			//如果已下载好文件，就不显示下载按钮
			File file_temp = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/KKMusic/Download/"+song.getSongName().toString()+".mp3");
			// State 0 with the file present hides both widgets; state 1 shows the bar at the
			// bean's progress. Other cases keep the layout defaults.
			if(file_temp.exists()&&(downloadBean.getState()==0)){
				//已经下载完毕的情况
			    viewHolder.downloadView.setVisibility(View.GONE);
			    viewHolder.progressBar.setVisibility(View.GONE);
			}else if(file_temp.exists()&&(downloadBean.getState()==1)){
				//正在下载的情况
				viewHolder.downloadView.setVisibility(View.GONE);
				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.progressBar.setMax(downloadBean.getMaxProgress());
				viewHolder.progressBar.setProgress(downloadBean.getProgress());
			}
		}
		viewHolder.songNameView.setText(song.getSongName());
		viewHolder.singerNameView.setText(song.getSingerName());
		viewHolder.iconView.setOnClickListener(new ReggaeLicenseClickListener(this,song));
		
		//设置下载按钮的点击事件
		viewHolder.rootLayout.setOnClickListener(new ReggaeDownloadClickListener(this, song, viewHolder, position));
		
		//根据存储的值来显示那首歌的字体为别的颜色
		int songItem = PreferenceManager.getDefaultSharedPreferences(context).getInt("ReggaeSongItem", -1);
		// ReggaeActivity saves the playing position under this key. The default of -1 matches no
		// row.
		if(position ==songItem){
			viewHolder.songNameView.setTextColor(0xffff9600);//设置颜色为橙色
			viewHolder.singerNameView.setTextColor(0xffff9600);
		}else{
			viewHolder.songNameView.setTextColor(0xff000000);//设置颜色为黑色
			viewHolder.singerNameView.setTextColor(0xff8a8d91);
		}
		return convertView;
	}
	
	/**
	 * updateItem does nothing until this has been called.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	//根据文件名，更新相应的下载图标以及下载进度条，实现手动更新
	public void updateItem(int position,String filename) {
		if (listView != null) {
			try {
				String music_title = ((ReggaeBean) songs.get(position))
						.getSongName();
				int visiblePosition = listView.getFirstVisiblePosition();
				
				// The child index is position minus the first visible position. With rows 3 to 9
				// visible, position 4 is child 1, and rows off screen give null.
				View view = listView.getChildAt(position - visiblePosition);
				
				// The title check guards against a row that now shows a different song than the
				// one whose download reported progress.
				if (view != null && music_title.equals(filename)) {
					//更新下载图标以及下载进度条
					RoundProgressBar download_progress = (RoundProgressBar)view.findViewById(R.id.roundProgressBar);
					ImageView download_image = (ImageView)view.findViewById(R.id.download_icon);
					
					//仅仅更新子条目的下载进度条
					DownloadBean bean = (DownloadBean)MusicApplication.getMap().get(filename);

					download_progress.setMax(bean.getMaxProgress());
					download_progress.setProgress(bean.getProgress());
					// Once the progress value passes 10, the download icon is hidden and stays
					// hidden here.
					if(download_progress.getProgress()>10){
						download_image.setVisibility(View.GONE);
					}
					//如果下载完成，隐藏下载进度
					if(bean.getState()==0){
						download_progress.setVisibility(View.GONE);
					}
					
				}
			} catch (Exception e) {
				// Exceptions are printed and the row is left unchanged.
				e.printStackTrace();
			}
		}
	}
}
