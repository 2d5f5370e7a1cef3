/*
 * Backs RnBActivity's song list with one row per RnBBean, showing name, singer and download state.
 * A row's download state comes from the DownloadBean stored under its song name in
 * MusicApplication's map when one exists. Otherwise it comes from the "musicfile" table and
 * whether the mp3 exists. The row whose position equals the stored "RnbSongItem" is drawn
 * highlighted, and updateItem pushes download progress straight into a visible row without
 * rebinding the list.
 */
package com.selmetix.online;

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
import com.selmetix.R;
import com.selmetix.online.download.DownloadBean;
import com.selmetix.online.download.FileDbOpenHelper;
import com.selmetix.util.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RnbAdapter extends BaseAdapter {


    /**
     * Holds the list passed to the constructor, which is the activity's own list, not a copy.
     */
    private ArrayList beans = new ArrayList();
    Context context;
    private FileDbOpenHelper dbHelper;
    private HashMap downloadMap = new HashMap();
    private ListView listView;
    boolean mobileDownloadAllowed = false;

    public RnbAdapter(Context context, ArrayList songs) {
        this.context = context;
        this.beans = songs;
        dbHelper = new FileDbOpenHelper(context);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and holder, and the holder is handed to that row's
        // download click listener.
        final RnBBean bean = (RnBBean) beans.get(position);
        RnbViewHolder holder = new RnbViewHolder(this);
        View view = LayoutInflater.from(context).inflate(
                R.layout.music_rnb_item, parent, false);
        holder.songName = (TextView) view.findViewById(R.id.rnb_song_name);
        holder.singerName = (TextView) view.findViewById(R.id.rnb_singer_name);
        holder.licenseButton = (ImageView) view.findViewById(R.id.rnb_license);
        holder.downloadButton = (ImageView) view.findViewById(R.id.rnb_download);
        holder.progressBar = (RoundProgressBar) view.findViewById(R.id.download_progress);
        holder.downloadLayout = (FrameLayout) view.findViewById(R.id.download_layout);
        // The map is fetched again for every row, so each bind sees the current download entries.
        downloadMap = MusicApplication.getMap();
        DownloadBean mDownloadBean = null;
        if (downloadMap != null) {
            mDownloadBean = ((DownloadBean) downloadMap.get(bean.getSongName().toString()));
        }
        if (mDownloadBean == null) {
            try {
                SQLiteDatabase database = dbHelper.getReadableDatabase();
                // Looks up the song by file name. With no matching rows, the download icon and
                // progress bar keep their inflated visibility.
                Cursor cursor = database.query("musicfile", null,
                        "filename = ?",
                        new String[]{bean.getSongName()}, null, null, null);
                File file = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/KKMusic/Download/"
                        + bean.getSongName().toString() + ".mp3");

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int fileLength = cursor.getInt(cursor
                                .getColumnIndex("filelength"));
                        // Both are hidden only when the mp3 exists and the recorded length is
                        // positive; when there are several rows, the last one decides.
                        if (file.exists() && fileLength > 0) {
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
                    // Closing the helper here means the next row reopens the database through
                    // getReadableDatabase.
                    dbHelper.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With a download entry but no file, or any other state, visibility is left as
            // inflated.
            File file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/KKMusic/Download/"
                    + bean.getSongName().toString() + ".mp3");
            // State 0: download finished, state 1: download in progress
            if (file.exists()
                    && mDownloadBean.getState() == 0) {
                holder.downloadButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            } else if (file.exists()
                    && mDownloadBean.getState() == 1) {
                holder.downloadButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setMax(mDownloadBean.getMaxProgress());
                holder.progressBar.setProgress(mDownloadBean.getProgress());
            }
        }
        holder.songName.setText(bean.getSongName());
        holder.singerName.setText(bean.getSingerName());
        holder.licenseButton.setOnClickListener(new RnbLicenseClickListener(this, bean));
        holder.downloadLayout.setOnClickListener(new RnbDownloadClickListener(this, bean, holder, position));

        // The default of -1 means no row is highlighted before any song has been started.
        if (position == PreferenceManager.getDefaultSharedPreferences(context).getInt("RnbSongItem", -1)) {
            holder.songName.setTextColor(0xFFFF9600);
            holder.singerName.setTextColor(0xFFFF9600);
        } else {
            holder.songName.setTextColor(Color.BLACK);
            holder.singerName.setTextColor(0xFF8A8D91);
        }

        return view;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void updateItem(int index, String name) {
        if (listView != null) {
            try {
                RnBBean bean = (RnBBean) beans.get(index);
                String songName = bean.getSongName();
                // Child views exist only for visible rows. For index 7 with first visible position
                // 5 the child is 2, and an off-screen index yields null, so nothing is updated.
                int visiblePosition = listView.getFirstVisiblePosition();
                View view = listView.getChildAt(index - visiblePosition);
                // The name check skips the update when the row at this index shows a different
                // song.
                if (view != null && songName.equals(name)) {
                    RoundProgressBar pb = (RoundProgressBar) view
                            .findViewById(R.id.download_progress);
                    ImageView iv = (ImageView) view
                            .findViewById(R.id.rnb_download);
                    DownloadBean mDownloadBean = (DownloadBean) MusicApplication.getMap().get(
                            name);
                    pb.setMax(mDownloadBean.getMaxProgress());
                    pb.setProgress(mDownloadBean.getProgress());
                    // The download icon hides once progress passes 10 in the bar's own units, and
                    // the bar hides when the state becomes 0.
                    if (pb.getProgress() > 10) {
                        iv.setVisibility(View.GONE);
                    }
                    if (mDownloadBean.getState() == 0) {
                        pb.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                // Any failure, such as no map entry for the name, is printed and the row is left
                // as it was.
                e.printStackTrace();
            }
        }
    }

}
