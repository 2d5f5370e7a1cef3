/*
 * Supplies list rows for a list of PopularMusicBean songs, each with song and singer names, a
 * download icon and a round progress bar. getView inflates a fresh row and sets the download
 * widgets from the shared map returned by MusicApplication.getMap(). When that map has no entry
 * for the song, it falls back to the musicfile table and the mp3 under KKMusic/Download.
 * updateItem lets a caller refresh one visible row's progress without rebuilding the list, and
 * does nothing until setListView has been called. The row whose position equals the
 * PopularMusicSongItem preference is drawn in orange.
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

public class PopularMusicAdapter extends BaseAdapter{
	
	private ListView listView;
	/**
	 * The constructor replaces this empty list with the caller's list, so row positions are
	 * indexes into the caller's list.
	 */
	private ArrayList songs = new ArrayList<PopularMusicBean>();
	/**
	 * Reassigned from MusicApplication.getMap() on every getView call and keyed by song name, so
	 * it always reflects the latest shared download state.
	 */
	private HashMap downloadMap = new HashMap();
	boolean mobileDownloadAllowed = false;
	Context context ;
	
	/**
	 * SQLiteOpenHelper.close() runs after each lookup in getView; the next getReadableDatabase()
	 * call opens the database again.
	 */
	private FileDbOpenHelper dbHelper;//用于获得下载信息
	
	public PopularMusicAdapter(Context context,ArrayList songs){
		this.context = context ;
		this.songs = songs;
		this.dbHelper = new FileDbOpenHelper(context);
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		final int position = index;
		PopularMusicBean song;
		song = (PopularMusicBean) songs.get(position);
		
		// convertView is never reused: every call inflates a new row, so visibility or colour set
		// for an earlier song cannot carry over.
		PopularViewHolder viewHolder = new PopularViewHolder(this);
		convertView = LayoutInflater.from(context).inflate(R.layout.online_musiclist_item, parent, false); 
		viewHolder.songNameView =  (TextView)convertView.findViewById(R.id.online_musiclist_item_songname);
		viewHolder.singerNameView = (TextView)convertView.findViewById(R.id.online_musiclist_item_singername);
		viewHolder.iconView = (ImageView)convertView.findViewById(R.id.online_musiclist_item_icon);
		viewHolder.downloadView = (ImageView)convertView.findViewById(R.id.download_icon);
		viewHolder.progressBar = (RoundProgressBar)convertView.findViewById(R.id.roundProgressBar);
		viewHolder.rootLayout = (FrameLayout)convertView.findViewById(R.id.download_icon_roundbar_container);
		
		downloadMap = MusicApplication.getMap();
		DownloadBean downloadBean = null;
		
		// A null map is treated like a missing entry, so the database path below decides the
		// widgets.
		if(downloadMap!=null){
			downloadBean = (DownloadBean) downloadMap.get(song.getSongName().toString());
		}
			
		// No in-memory entry: each musicfile row named after the song is read in turn and the last
		// row decides. If there are no rows, the widgets keep their layout defaults.
		if(downloadBean==null){
			//如果已下载好文件，就不显示下载按钮
			//从数据库中获得信息，
		    try {
		    SQLiteDatabase db = dbHelper.getReadableDatabase();
		    Cursor cursor = db.query("musicfile", null, "filename = ?", new String[] { song.getSongName() }, null, null, null);
		    
		    // The path is external storage + "/KKMusic/Download/" + song name + ".mp3". The other
		    // branch builds the same path, and ReggaeActivity plays from it.
		    File file_temp = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/KKMusic/Download/"+song.getSongName().toString()+".mp3");
			if(cursor!=null){
				while(cursor.moveToNext()){
					int fileLength  = cursor.getInt(cursor.getColumnIndex("filelength"));
					// Only an existing file with a recorded length above 0 hides both widgets; a
					// missing file or a length of 0 shows the download icon and bar.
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
			// State 0 with the file present counts as finished and state 1 as in progress. Any
			// other state, or a missing file, leaves the layout defaults.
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
		viewHolder.iconView.setOnClickListener(new PopularLicenseClickListener(this,song));
		
		//设置下载按钮的点击事件
		viewHolder.rootLayout.setOnClickListener(new PopularDownloadClickListener(this, song, viewHolder, position));
		
		//根据存储的值来显示那首歌的字体为别的颜色
		int songItem = PreferenceManager.getDefaultSharedPreferences(context).getInt("PopularMusicSongItem", -1);
		// The default of -1 matches no position, because positions start at 0; with no saved song,
		// every row gets the normal colours.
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
	 * Must be called before updateItem, which needs the ListView to find the on-screen child for a
	 * position.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}
	
	//根据文件名，更新相应的下载图标以及下载进度条，实现手动更新
	public void updateItem(int position,String filename) {
		// Without a ListView the call is silently ignored.
		if (listView != null) {
			try {
				String music_title = ((PopularMusicBean) songs.get(position))
						.getSongName();
				int visiblePosition = listView.getFirstVisiblePosition();
				
				// Child views exist only for visible rows. With the first visible position at 5,
				// position 7 maps to child 2, and an off-screen position gets null and is skipped.
				View view = listView.getChildAt(position - visiblePosition);
				
				// The name check makes sure the row at that position still shows the song whose
				// download reported progress.
				if (view != null && music_title.equals(filename)) {
					//更新下载图标以及下载进度条
					RoundProgressBar download_progress = (RoundProgressBar)view.findViewById(R.id.roundProgressBar);
					ImageView download_image = (ImageView)view.findViewById(R.id.download_icon);
					
					//仅仅更新子条目的下载进度条
					DownloadBean bean = (DownloadBean)MusicApplication.getMap().get(filename);

					download_progress.setMax(bean.getMaxProgress());
					download_progress.setProgress(bean.getProgress());
					// The download icon disappears once the bar's progress value passes 10 and is
					// not shown again here.
					if(download_progress.getProgress()>10){
						download_image.setVisibility(View.GONE);
					}
					//如果下载完成，隐藏下载进度
					if(bean.getState()==0){
						download_progress.setVisibility(View.GONE);
					}
					
				}
			} catch (Exception e) {
				// Any failure is only printed, and the row stays as it was.
				e.printStackTrace();
			}
		}
	}
}
