/*
 * Supplies list rows for the songs, each showing name, singer, download state and a highlight for
 * the saved current index. Download state comes from MusicApplication's in-memory map, keyed by
 * song name, when it has an entry. Otherwise it comes from the "musicfile" table through
 * FileDbOpenHelper, together with whether the local .mp3 exists. updateItem lets download code
 * refresh one visible row without rebuilding the list, but it does nothing until setListView has
 * been called.
 */
package com.selmetix.online;

import android.content.Context;
import android.database.Cursor;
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

public class HipHopAdapter extends BaseAdapter{
	
	Context context;
	
	private ArrayList songs = new ArrayList();
	
	/**
	 * Reassigned from MusicApplication.getMap() on every getView, so it reflects the latest
	 * download entries.
	 */
	private HashMap downloadMap = new HashMap();
	
	boolean mobileDownloadAllowed = false;
	
	private ListView listView;
	
	/**
	 * Created once and closed after each query; SQLiteOpenHelper opens the database again on the
	 * next getReadableDatabase call.
	 */
	private FileDbOpenHelper dbHelper;

	public HipHopAdapter(Context context, ArrayList songs) {
		this.context = context;
		this.songs = songs;
		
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final HipHopBean hipHopBean = (HipHopBean)songs.get(position);
		
		// convertView is ignored, so every call inflates a fresh row view.
		HipHopViewHolder holder = new HipHopViewHolder(this);
		
		View itemView = LayoutInflater.from(context).inflate(R.layout.hiphop_songlist_item, parent, false);
		
		holder.titleView = (TextView)itemView.findViewById(R.id.hiphop_song_name);
		holder.singerView = (TextView)itemView.findViewById(R.id.hiphop_song_singer);
		holder.coverView = (ImageView)itemView.findViewById(R.id.hiphop_song_cover);
		holder.downloadIcon = (ImageView)itemView.findViewById(R.id.hiphop_download_iv);
		holder.progressBar = (RoundProgressBar)itemView.findViewById(R.id.hiphop_download_pb);
		holder.itemLayout = (FrameLayout)itemView.findViewById(R.id.item_layout);
		
		downloadMap = MusicApplication.getMap();
		
		DownloadBean downloadBean = null;
		
		if(downloadMap != null){
			
			// Entries are keyed by song name, the same key updateItem uses.
			downloadBean = (DownloadBean)downloadMap.get(hipHopBean.getSongName().toString());
		}
		
		if(downloadBean == null){
			
			try {
				
				// Looks up the download record whose filename column equals the song name.
				Cursor cursor = dbHelper.getReadableDatabase().query("musicfile", 
						null, 
						"filename = ?", 
						new String[]{hipHopBean.getSongName()},
						null, null, null);
	
				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/" + hipHopBean.getSongName().toString() + ".mp3");
									
				if(cursor != null){
																	
					// Each matching row sets the visibility, so with duplicate records the last
					// one decides.
					while(cursor.moveToNext()){
						
						int byteLength = cursor.getInt(cursor.getColumnIndex("filelength")); 
												
						// Download controls are hidden only when the file exists and the stored
						// length is positive; a zero length or a missing file shows them.
						if(file.exists() && (byteLength > 0)){
							
							holder.downloadIcon.setVisibility(View.GONE);
							holder.progressBar.setVisibility(View.GONE);
							
						}else{
							
							holder.downloadIcon.setVisibility(View.VISIBLE);
							holder.progressBar.setVisibility(View.VISIBLE);
						}
						
					}
					
					cursor.close();
				}
				
				
				if(dbHelper != null){
					
					dbHelper.close();
				}
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
		}else{
			
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/" + hipHopBean.getSongName().toString() + ".mp3");
							
			// State 0 with the file present hides both controls, and state 1 shows the ring with
			// current progress. Any other state, or a missing file, keeps the layout's default
			// visibility.
			if(file.exists() && (downloadBean.getState() == 0)){
				
				holder.downloadIcon.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				
			}else if(file.exists() && (downloadBean.getState() == 1)){
				
				holder.downloadIcon.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
				
				holder.progressBar.setMax(downloadBean.getMaxProgress());
				holder.progressBar.setProgress(downloadBean.getProgress());
				
			}
		}
		
		
		holder.titleView.setText(hipHopBean.getSongName());
		holder.singerView.setText(hipHopBean.getSingerName());
		
		holder.coverView.setOnClickListener(new HipHopLicenseClickListener(this, hipHopBean));
		
		holder.itemLayout.setOnClickListener(new HipHopDownloadClickListener(this, hipHopBean, holder, position));
		
		
		// The default of -1 matches no position, so no row is highlighted before any song has been
		// chosen.
		if(position == PreferenceManager.getDefaultSharedPreferences(context).getInt("HiphopSongItem", -1)){
			
			holder.titleView.setTextColor(0xFFFF9600);
			holder.singerView.setTextColor(0xFFFF9600);
			
		}else{
			
			holder.titleView.setTextColor(0xFF000000);
			holder.singerView.setTextColor(0xFF8A8D91);
		}
		
		return itemView;
	}
	
	public void setListView(ListView view){
		this.listView = view;
	}
	
	/**
	 * Refreshes the progress ring and icon of one row in place from MusicApplication's download
	 * map.
	 */
	public void updateItem(int position, String fileName) {
		
		if (listView != null) {
			
			try {
				
				String songName = ((HipHopBean)songs.get(position)).getSongName();
				
				int firstVisible = listView.getFirstVisiblePosition();
				// Child indices count from the first visible row. For example, position 12 with
				// first visible row 10 gives child 2, and a row that is off screen gives null and
				// is skipped.
				View convertView = listView.getChildAt(position - firstVisible);

				// The name check ignores updates whose position no longer holds fileName.
				if (convertView != null && songName.equals(fileName)) {
										
					RoundProgressBar progressBar = (RoundProgressBar) convertView.findViewById(R.id.hiphop_download_pb);
					ImageView downloadIcon = (ImageView)convertView.findViewById(R.id.hiphop_download_iv);

					
					DownloadBean downloadBean = (DownloadBean) MusicApplication
							.getMap().get(fileName);
					
					
					progressBar.setMax(downloadBean.getMaxProgress());
					progressBar.setProgress(downloadBean.getProgress());
					
					// The download icon is hidden once progress passes 10.
					if(progressBar.getProgress() > 10){
						
						downloadIcon.setVisibility(View.GONE);
					}
					
					// State 0 hides the ring, in the same way getView treats a finished entry.
					if(downloadBean.getState() == 0){
						
						progressBar.setVisibility(View.GONE);
					}
					
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		
	}

	
}
