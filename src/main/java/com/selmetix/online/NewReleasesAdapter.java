/*
 * Builds one list row per song for the new-releases screen, showing name and singer, highlighting
 * the row whose index is saved under "NewReleasesSongItem", and showing or hiding each row's
 * download button and round progress bar. Download state comes from the application-wide map of
 * DownloadBean entries keyed by song name when an entry exists, and otherwise from the "musicfile"
 * table and the local .mp3 file. setListView must be called before updateItem, which refreshes one
 * visible row's progress from the same map without rebuilding the list.
 */
package com.selmetix.online;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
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

public class NewReleasesAdapter extends BaseAdapter {
	
	/**
	 * Raw list whose elements are cast to NewReleasesBean; the constructor assigns the caller's
	 * list, so both refer to the same instance.
	 */
	private ArrayList songs = new ArrayList();
	Context context;
	private ListView listView;
	/**
	 * Reassigned from MusicApplication.getMap() on every getView call.
	 */
	private HashMap downloadMap = new HashMap();
	private FileDbOpenHelper dbHelper;
	boolean mobileDownloadAllowed = false;
	
	public NewReleasesAdapter(Context context, ArrayList songs) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NewReleasesBean song = (NewReleasesBean) songs.get(position);
		NewReleasesViewHolder holder = new NewReleasesViewHolder(this);
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.online_popular_item, parent, false);
		holder.title = (TextView) view.findViewById(R.id.pop_music_name);
		holder.singer = (TextView) view.findViewById(R.id.pop_music_musicfrom);
		holder.playIcon = (ImageView) view.findViewById(R.id.pop_icon);
		holder.downloadButton = (ImageView) view.findViewById(R.id.download_button);
		holder.progressBar = (RoundProgressBar) view.findViewById(R.id.id_progress_update);
		holder.container = (FrameLayout) view.findViewById(R.id.download_click_area);
		view.setTag(holder);
		downloadMap = MusicApplication.getMap();
		DownloadBean downloadBean = null;
		if (downloadMap != null) {
			downloadBean = (DownloadBean) downloadMap.get(song.getSongName().toString());
		}
		if (downloadBean == null) {
			// no running download: use the database record and the local file.
			try {
				// Selects all "musicfile" records whose filename equals the song name.
				Cursor cursor = dbHelper.getReadableDatabase().query("musicfile", null,
					"filename = ?", new String[]{song.getSongName()}, 
					null, null, null);
				File file = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/"
						+ song.getSongName().toString() + ".mp3");
				if (cursor != null) {
					// With several matching records the last one decides visibility; with none,
					// the row keeps the layout's default visibility.
					while(cursor.moveToNext()){
						int fileLength = cursor.getInt(cursor.getColumnIndex("filelength"));
						if (file.exists() && fileLength > 0) {
							//setDownloadButton, setProgressBar to invisible.
							holder.downloadButton.setVisibility(View.GONE);
							holder.progressBar.setVisibility(View.GONE);
							continue;
						} else {
							//setDownloadButton, setProgressBar to visible.
							holder.downloadButton.setVisibility(View.VISIBLE);
							holder.progressBar.setVisibility(View.VISIBLE);
						}
					};
					cursor.close();
				}
				// The helper is closed after each row; the next getView call reopens the database
				// through getReadableDatabase.
				if (dbHelper != null)
					dbHelper.close();
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		} else {
			File file = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/"
					+ song.getSongName().toString() + ".mp3");
			// State 0 with the file present hides both views, and state 1 shows the bar with the
			// bean's progress. Otherwise a file of exactly maxProgress * 1000 bytes also hides
			// them: maxProgress 3500 means 3,500,000 bytes. If no case matches, the layout
			// defaults stay.
			if (file.exists() && downloadBean.getState() == 0) {
				holder.downloadButton.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
			} else if (file.exists() 
					&& downloadBean.getState() == 1) {
				holder.downloadButton.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setMax(downloadBean.getMaxProgress());
				holder.progressBar.setProgress(downloadBean.getProgress());
			} else if (file.exists() 
					&& file.length() == (downloadBean.getMaxProgress() * 1000)) {
				holder.downloadButton.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
			} 
		}
		holder.title.setText(song.getSongName());
		holder.singer.setText(song.getSingerName());
		holder.playIcon.setOnClickListener(new NewReleasesLicenseClickListener(NewReleasesAdapter.this, song));
		holder.container.setOnClickListener(new NewReleasesDownloadClickListener(NewReleasesAdapter.this, song, holder, position));
		// The default of -1 matches no position, so no row is highlighted before a song has been
		// chosen.
		if (position == PreferenceManager.getDefaultSharedPreferences(context).getInt("NewReleasesSongItem", -1)) {
			holder.title.setTextColor(0xffff9600);
			holder.singer.setTextColor(0xffff9600);
		} else {
			holder.title.setTextColor(Color.BLACK);
			holder.singer.setTextColor(0xff8a8d91);
		}
		return view;
	}
	
	public void setListView(ListView listView) {
		this.listView = listView;
	}
	
	/**
	 * Maps position to a child of the ListView: with first visible position 4, position 6 is child
	 * 2. Off-screen rows give null and are skipped. The name check ensures the child still shows
	 * songName. The download button hides once progress passes 10, and the bar hides at state 0.
	 */
	public void updateItem(int position, String songName) {
		if (listView == null) {
			return;
		}
		try {
			String trackName = ((NewReleasesBean)songs.get(position)).getSongName();
			int first = listView.getFirstVisiblePosition();
			View view = listView.getChildAt(position - first);
			if (view != null && trackName.equals(songName)) {
				RoundProgressBar progressBar = (RoundProgressBar)view.findViewById(R.id.id_progress_update);
				ImageView downloadButton = (ImageView)view.findViewById(R.id.download_button);
				DownloadBean downloadBean = (DownloadBean) MusicApplication.getMap().get(songName);
				progressBar.setMax(downloadBean.getMaxProgress());
				progressBar.setProgress(downloadBean.getProgress());
				if (progressBar.getProgress() > 10) {
					downloadButton.setVisibility(View.GONE);
				}
				if (downloadBean.getState() == 0) {
					progressBar.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
