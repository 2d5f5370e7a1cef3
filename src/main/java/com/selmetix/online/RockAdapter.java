/*
 * Builds the song list rows: each shows title and artist, a download control whose visibility
 * follows download state, and an orange highlight when its position equals the "RockSongItem"
 * index in default shared preferences. Download state comes first from the in-memory map in
 * MusicApplication keyed by song name, otherwise from the "musicfile" table plus whether the file
 * exists in the download folder. updateItem refreshes one visible row's progress from that map
 * when a progress broadcast arrives, using the list view given through setListView.
 */
package com.selmetix.online;

import com.selmetix.R;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.selmetix.online.download.DownloadBean;
import com.selmetix.online.download.FileDbOpenHelper;
import com.selmetix.util.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RockAdapter extends BaseAdapter {
	Context context;
	private ArrayList songs = new ArrayList();
	private ListView listView;
	/**
	 * Fetched again from MusicApplication on every getView call.
	 */
	private HashMap downloadMap = new HashMap();
	private FileDbOpenHelper dbHelper;
	boolean mobileDownloadAllowed = false;

	public RockAdapter(Context context, ArrayList songs) {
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
		RockBean rockBean = (RockBean) songs.get(position);
		// A fresh row is inflated on every call and convertView is not reused, so each row's state
		// is set from scratch.
		RockViewHolder holder = new RockViewHolder(this);
		View view = LayoutInflater.from(context).inflate(
				R.layout.rock_song_list_item, parent, false);
		holder.titleView = (TextView) view.findViewById(R.id.rock_item_title);
		holder.singerView = (TextView) view.findViewById(R.id.rock_item_artist);
		holder.coverView = (ImageView) view.findViewById(R.id.rock_album_logo);
		holder.downloadButton = (ImageView) view
				.findViewById(R.id.rock_download);
		holder.progressBar = (RoundProgressBar) view
				.findViewById(R.id.rock_progress);
		holder.container = (FrameLayout) view
				.findViewById(R.id.rock_download_container);
		downloadMap = MusicApplication.getMap();
		DownloadBean downloadBean = null;
		if (downloadMap != null) {
			 downloadBean = (DownloadBean) downloadMap.get(rockBean.getSongName()
					.toString());
		}
		// Without a map entry the database decides; each matching row sets visibility, so the last
		// one wins, and with no rows the layout defaults stay.
		if (downloadBean == null) {
			
			try {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				Cursor cursor = db.query("musicfile", null,
						"filename = ?",
						new String[] { rockBean.getSongName() }, null, null,
						null);
				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/"+ rockBean.getSongName().toString() + ".mp3");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						int length = cursor.getInt(cursor
								.getColumnIndex("filelength"));
						// Downloaded means both a file on disk and a positive recorded length;
						// e.g. a file with length 0 still shows the download button and progress.
						if (file.exists()
								&& length > 0) {
							holder.downloadButton.setVisibility(View.GONE);
							holder.progressBar.setVisibility(View.GONE);
						} else {
							holder.downloadButton.setVisibility(View.VISIBLE);
							holder.progressBar.setVisibility(View.VISIBLE);
						}
					}
					cursor.close();
				}
				if (dbHelper != null) {
					// The helper is closed after each lookup; the next getReadableDatabase call
					// opens it again.
					dbHelper.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKMusic/Download/"+ rockBean.getSongName().toString() + ".mp3");
			// State 0 with the file present hides both controls; state 1 with the file present
			// shows progress from the map, e.g. 40 of 100. Any other combination keeps the layout
			// defaults.
			if ((file.exists()) && (downloadBean.getState() == 0)) {
				holder.downloadButton.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
			} else if ((file.exists()) && (downloadBean.getState() == 1)) {
				holder.downloadButton.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setMax(downloadBean.getMaxProgress());
				holder.progressBar.setProgress(downloadBean.getProgress());
			}
		}

		holder.titleView.setText(rockBean.getSongName());
		holder.singerView.setText(rockBean.getSingerName());
		holder.coverView.setOnClickListener(new LicenseClickListener(this, rockBean));
		holder.container.setOnClickListener(new DownloadClickListener(this, rockBean, holder, position));
		
		// The default -1 matches no position, so nothing is highlighted before a song has been
		// chosen.
		if (position == PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("RockSongItem", -1)) {
			holder.titleView.setTextColor(Color.rgb(0xff,0x96,0x00));
			holder.singerView.setTextColor(Color.rgb(0xff,0x96,0x00));
		} else {
			holder.titleView.setTextColor(Color.BLACK);
			holder.singerView.setTextColor(Color.rgb(0x8a,0x8d,0x91));
		}
		return view;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void updateItem(int position, String fileName) {
		// Only rows on screen are touched: e.g. position 7 with first visible position 5 maps to
		// child 2. An off-screen row gives a null child and is skipped, and the name check makes
		// sure the child shows this song.
		if (listView != null) {
			try {
				String tag = ((RockBean) songs.get(position)).getSongName();
				int visitedPosition = listView.getFirstVisiblePosition();
				int itemPostion = position - visitedPosition;
				View convertView = listView.getChildAt(itemPostion);
				if ((convertView != null) && tag.equals(fileName)) {
					RoundProgressBar progressBar = (RoundProgressBar) convertView
							.findViewById(R.id.rock_progress);
					ImageView downloadButton = (ImageView) convertView
							.findViewById(R.id.rock_download);
					DownloadBean downloadBean = (DownloadBean) MusicApplication
							.getMap().get(fileName);
					progressBar.setMax(downloadBean.getMaxProgress());
					progressBar.setProgress(downloadBean.getProgress());
					// The download button goes once progress passes 10, and the progress ring goes
					// when the state is 0.
					if (progressBar.getProgress() > 10) {
						downloadButton.setVisibility(View.GONE);
					}
					if (downloadBean.getState() == 0) {
						progressBar.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				// Failures such as an out-of-range position or a missing map entry are printed and
				// ignored.
				e.printStackTrace();
			}
		}
	}
}
