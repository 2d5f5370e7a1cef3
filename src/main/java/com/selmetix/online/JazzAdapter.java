/*
 * Builds the playlist rows for a list of JazzBean songs and shows each song's download state. For
 * each row it looks up the song name in MusicApplication's in-memory download map. If the name is
 * not there, it falls back to the "musicfile" table and the mp3 under /KKMusic/Download/ to decide
 * whether the download icon and round progress bar are visible. The row whose index matches the
 * "JazzSongItem" preference is drawn in orange. updateItem lets download code refresh one visible
 * row's progress without redrawing the list, and it needs setListView called first.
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

public class JazzAdapter extends BaseAdapter {

	Context context;
	private ArrayList<JazzBean> items = new ArrayList<JazzBean>();
	private HashMap<String, DownloadBean> downloadMap = new HashMap<String, DownloadBean>();
	private ListView listView;
	private FileDbOpenHelper dbHelper;
	/**
	 * Not read or set in the code here.
	 */
	boolean mobileDownloadAllowed = false;

	public JazzAdapter(Context context, ArrayList<JazzBean> items) {
		this.context = context;
		this.items = items;
		dbHelper = new FileDbOpenHelper(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final JazzBean songJazz = items.get(position);
		// A new row is inflated and a new holder made for every call; convertView is not reused,
		// and the holder is not stored as a tag.
		JazzViewHolder holder = new JazzViewHolder(this);
		convertView = LayoutInflater.from(context).inflate(
				R.layout.layout_fetch_jazz_public_item, parent, false);
		holder.titleView = (TextView) convertView
				.findViewById(R.id.tv_fetch_jazz_item_title);
		holder.singerView = (TextView) convertView
				.findViewById(R.id.tv_fetch_jazz_item_singer);
		holder.coverView = (ImageView) convertView
				.findViewById(R.id.img_fetch_jazz_album);
		holder.downloadIcon = (ImageView) convertView
				.findViewById(R.id.img_download_icon);
		holder.progressBar = (RoundProgressBar) convertView
				.findViewById(R.id.download_progress_bar);
		holder.itemLayout = (FrameLayout) convertView
				.findViewById(R.id.jazz_item_layout);

		// Fetched again on each call, so rows see download entries added since the adapter was
		// built.
		downloadMap = MusicApplication.getMap();
		DownloadBean down = null;
		if (downloadMap != null) {
			down = downloadMap.get(songJazz.getSongName().toString());
		}
		// With no in-memory entry, each matching database row sets the visibility in turn, so the
		// last row decides; with no rows, the layout defaults stay.
		if (down == null) {
			try {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				Cursor c = db.query("musicfile", null, "filename = ?",
						new String[] { songJazz.getSongName() }, null, null,
						null);
				File fileSong = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/KKMusic/Download/"
						+ songJazz.getSongName().toString() + ".mp3");
				if (c != null) {
					while (c.moveToNext()) {
						int fileLength = c.getInt(c
								.getColumnIndex("filelength"));
						// The icon and bar show when the file is missing or the recorded length is
						// zero or less; a present file with a positive length hides both.
						if (!fileSong.exists() || fileLength <= 0) {
							holder.downloadIcon.setVisibility(View.VISIBLE);
							holder.progressBar.setVisibility(View.VISIBLE);
						} else if (fileSong.exists() && fileLength > 0) {
							holder.downloadIcon.setVisibility(View.GONE);
							holder.progressBar.setVisibility(View.GONE);
						}
					}
					c.close();
				}
				if (dbHelper != null) {
					// The helper is closed after every row's query and reopened by the next
					// getReadableDatabase call.
					dbHelper.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/KKMusic/Download/"
					+ songJazz.getSongName().toString() + ".mp3");
			// state 0: download finished, state 1: download running
			if (file.exists() && down.getState() == 0) {
				holder.downloadIcon.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
			} else if (file.exists()
					&& down.getState() == 1) {
				holder.downloadIcon.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
				// Progress comes straight from the shared DownloadBean, so the bar matches the
				// download's own max and current values.
				holder.progressBar.setMax(down.getMaxProgress());
				holder.progressBar.setProgress(down.getProgress());
			}
		}
		holder.titleView.setText(songJazz.getSongName());
		holder.singerView.setText(songJazz.getSingerName());
		
		holder.coverView.setOnClickListener(new JazzLicenseClickListener(this, songJazz));
		holder.itemLayout.setOnClickListener(new JazzDownloadClickListener(this, songJazz, holder, position));
		
		// A default of -1 matches no position, so nothing is highlighted until a song has been
		// chosen.
		int currentItem = PreferenceManager.getDefaultSharedPreferences(context).getInt("JazzSongItem", -1);
		if(position  == currentItem){
			// Opaque orange marks the current song; other rows use black titles and grey singer
			// names.
			holder.titleView.setTextColor(0xFFFF9600);
			holder.singerView.setTextColor(0xFFFF9600);
		} else {
			holder.titleView.setTextColor(0xFF000000);
			holder.singerView.setTextColor(0xFF8A8D91);
		}

		return convertView;
	}

	public void setListView(ListView view) {
		this.listView = view;
	}

	/**
	 * Refreshes one row in place; it returns silently when no list view is set, the row is off
	 * screen or the names differ.
	 */
	public void updateItem(int position, String songName) {
		if (listView == null)
			return;
		try {
			// Child index is position minus the first visible position: position 7 with position 5
			// first on screen gives child 2, while a row scrolled off screen yields null.
			String itemSongName = items.get(position).getSongName();
			// 获取可视区域第一个Item的position
			int firstVisiblePos = listView.getFirstVisiblePosition();
			// 获取需要更新的Item的View对象
			View view = listView.getChildAt(position - firstVisiblePos);

			// 判断该View对象是否为null
			if (null == view) {
				return;
			}

			// 判断该Item是否为当前下载数据的Item
			if (!itemSongName.equals(songName))
				return;

			// 找到相应的进度条progress控件
			RoundProgressBar progressBar = (RoundProgressBar) view
					.findViewById(R.id.download_progress_bar);

			ImageView downloadIcon = (ImageView) view
					.findViewById(R.id.img_download_icon);

			// 返回一个DownloadBean对象
			DownloadBean down = (DownloadBean) MusicApplication.getMap().get(
					songName);

			// A missing map entry makes down null, and the resulting exception is caught and
			// printed below.
			progressBar.setMax(down.getMaxProgress());
			progressBar.setProgress(down.getProgress());
			// The download icon hides once progress passes 10 in the bar's units, and the bar
			// itself hides when the state reaches 0, finished.
			if (progressBar.getProgress() > 10) {
				downloadIcon.setVisibility(View.GONE);
			}
			if (down.getState() == 0) {
				progressBar.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
