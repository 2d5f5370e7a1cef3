/*
 * Supplies one list row per song and shows whether its .mp3 has been downloaded or how far a
 * download has got. For each row it first looks for a DownloadBean in the application-wide map,
 * keyed by song name. Without one, it queries the "musicfile" table for rows with that filename
 * and checks the file on disk. The row at the saved "ElectronicSongItem" index is drawn in a
 * highlight colour. updateItem refreshes one visible row in place and needs setListView to have
 * been called.
 */
package com.selmetix.online;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.selmetix.R;
import com.selmetix.online.download.DownloadBean;
import com.selmetix.online.download.FileDbOpenHelper;
import com.selmetix.util.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ElectronicAdapter extends BaseAdapter {
	Context context;
	/**
	 * Raw list of ElectronicBean, cast back in getView and updateItem.
	 */
	private ArrayList songs = new ArrayList();
	private ListView listView;
	/**
	 * Replaced with MusicApplication.getMap() on every getView call.
	 */
	private HashMap downloadMap = new HashMap();
	private FileDbOpenHelper dbHelper;
	boolean mobileDownloadAllowed = false;

	public ElectronicAdapter(Context context, ArrayList songs) {
		this.context = context;
		this.songs = songs;
		this.dbHelper = new FileDbOpenHelper(context);
	}

	public int getCount() {
		return songs.size();
	}

	public Object getItem(int position) {
		return songs.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated on every call and convertView is not reused, so each row starts from
	 * the layout's default visibility and colours.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ElectronicBean electronicBean = (ElectronicBean) songs.get(position);
		ElectronicViewHolder electronicViewHolder = new ElectronicViewHolder(this);
		convertView = LayoutInflater.from(context).inflate(R.layout.electronic_list_item, parent, false);
		electronicViewHolder.songNameView = (TextView) convertView.findViewById(R.id.song_name);
		electronicViewHolder.singerNameView = (TextView) convertView.findViewById(R.id.singer_name);
		electronicViewHolder.playIcon = (ImageView) convertView.findViewById(R.id.electronic_play);
		electronicViewHolder.downloadButton = (ImageView) convertView.findViewById(R.id.downloadButton);
		electronicViewHolder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.roundprogressBar);
		electronicViewHolder.itemLayout = (FrameLayout) convertView.findViewById(R.id.item_layout);
		downloadMap = MusicApplication.getMap();
		DownloadBean downloadBean = null;
		if (downloadMap != null) {
			downloadBean = (DownloadBean) downloadMap.get(electronicBean
					.getSongName().toString());
		}
		// With no map record, the database decides. Each matching row with a positive filelength
		// hides the download button and progress bar if the file exists, and shows both otherwise.
		// With no matching row, the layout defaults remain.
		if (downloadBean == null) {
			try {
				SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
				Cursor cursor = sqLiteDatabase.query("musicfile", null,
						"filename = ?",
						new String[] { electronicBean.getSongName() }, null,
						null, null);
				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/KKMusic/Download/"
						+ electronicBean.getSongName().toString() + ".mp3");
				int filelength;
				if (cursor != null) {
					while (cursor.moveToNext()) {
						filelength = cursor.getInt(cursor
								.getColumnIndex("filelength"));
						if (file.exists() && filelength > 0) {
							electronicViewHolder.downloadButton
									.setVisibility(View.GONE);
							electronicViewHolder.progressBar
									.setVisibility(View.GONE);
						} else {
							electronicViewHolder.downloadButton
									.setVisibility(View.VISIBLE);
							electronicViewHolder.progressBar
									.setVisibility(View.VISIBLE);
						}
					}
					cursor.close();
				}
				// The helper is closed after each row's query; getReadableDatabase opens it again
				// on the next call.
				if (dbHelper != null) {
					dbHelper.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/KKMusic/Download/"
					+ electronicBean.getSongName().toString() + ".mp3");
			// With a map record: state 0 with an existing file hides both controls, and state 1
			// with an existing file shows only the progress bar, set from the bean. Any other
			// combination leaves the layout defaults.
			if (file.exists() && downloadBean.getState() == 0) {
				electronicViewHolder.downloadButton.setVisibility(View.GONE);
				electronicViewHolder.progressBar.setVisibility(View.GONE);
			} else if (file.exists() && downloadBean.getState() == 1) {
				electronicViewHolder.downloadButton.setVisibility(View.GONE);
				electronicViewHolder.progressBar.setVisibility(View.VISIBLE);
				electronicViewHolder.progressBar.setMax(downloadBean
						.getMaxProgress());
				electronicViewHolder.progressBar.setProgress(downloadBean
						.getProgress());
			}
		}
		electronicViewHolder.songNameView.setText(electronicBean.getSongName());
		electronicViewHolder.singerNameView.setText(electronicBean
				.getSingerName());
		electronicViewHolder.playIcon.setOnClickListener(new ElectronicLicenseClickListener(this,
						electronicBean));

		electronicViewHolder.itemLayout.setOnClickListener(new ElectronicDownloadClickListener(this,
						electronicBean, electronicViewHolder, position));
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The default of -1 matches no position, so no row is highlighted until a song has been
		// saved. For example, a saved value of 2 colours only the third row.
		int i = defaultSharedPreferences.getInt("ElectronicSongItem", -1);
		if (position == i) {
			electronicViewHolder.songNameView.setTextColor(Color.rgb(255, 150, 0));
			electronicViewHolder.singerNameView.setTextColor(Color.rgb(255, 150, 0));
		} else {
			electronicViewHolder.songNameView.setTextColor(Color.BLACK);
			electronicViewHolder.singerNameView.setTextColor(Color.rgb(138,
					141, 145));
		}
		return convertView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * Converts the list position to a child index by subtracting the first visible position; for
	 * example, position 7 with first visible 5 gives child 2. Off-screen rows give null and are
	 * skipped. The row is updated only when its song name equals name. The button hides once
	 * progress exceeds 10, and the bar hides at state 0. Exceptions, such as one from a missing
	 * map entry, are printed and ignored.
	 */
	public void updateItem(int position, String name) {
		if (listView != null) {
			try {
				String songname = ((ElectronicBean) songs.get(position))
						.getSongName();
				int visiblePosition = listView.getFirstVisiblePosition();
				View getView = listView
						.getChildAt(position - visiblePosition);
				if (getView != null) {
					if (songname.equals(name)) {
						RoundProgressBar progressBar = (RoundProgressBar) getView
								.findViewById(R.id.roundprogressBar);
						ImageView button = (ImageView) getView
								.findViewById(R.id.downloadButton);
						DownloadBean downloadBean = (DownloadBean) MusicApplication
								.getMap().get(name);
						progressBar.setMax(downloadBean.getMaxProgress());
						progressBar.setProgress(downloadBean.getProgress());
						if (progressBar.getProgress() > 10) {
							button.setVisibility(View.GONE);
						}
						if (downloadBean.getState() == 0) {
							progressBar.setVisibility(View.GONE);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
