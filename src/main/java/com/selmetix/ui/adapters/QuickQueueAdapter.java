/*
 * List adapter for the quick queue: the cursor adapter builds each row, and this class then fills
 * in the track title and requests album and artist thumbnails through the shared image provider,
 * reading columns by indexes held as static fields of the queue fragment.
 */
package com.selmetix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.selmetix.cache.ImageInfo;
import com.selmetix.cache.ImageProvider;
import com.selmetix.ui.fragments.grid.QuickQueueFragment;
import com.selmetix.views.ViewHolderQueue;

import java.lang.ref.WeakReference;

public class QuickQueueAdapter extends SimpleCursorAdapter {

    private Context context;
    private ImageProvider imageProvider;
    private WeakReference holderRef;

    public QuickQueueAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
        this.context = context;
        // The context must be an activity, since the image provider is obtained from it by this
        // cast.
        imageProvider = ImageProvider.getInstance((Activity) context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        ViewHolderQueue holder;

        // A cursor adapter's getItem returns the cursor moved to this row, so the column reads
        // below come from that row.
        Cursor cursor = (Cursor) getItem(position);

        // Whenever the parent call returns a view, a new holder is built for it and stored as the
        // view's tag.
        if (v != null) {
            holder = new ViewHolderQueue(v);
            holderRef = new WeakReference(holder);
            v.setTag(holderRef.get());
        } else {
            holder = (ViewHolderQueue) convertView.getTag();
        }

        String artist = cursor.getString(QuickQueueFragment.mArtistIndex);
        String album = cursor.getString(QuickQueueFragment.mAlbumIndex);
        String track = cursor.getString(QuickQueueFragment.mTitleIndex);

        ((ViewHolderQueue) holderRef.get()).mTrackName.setText(track);
        String albumId = cursor.getString(QuickQueueFragment.mAlbumIdIndex);
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.type = "album";
        imageInfo.size = "thumb";
        imageInfo.source = "first_avail";
        // The album thumbnail is looked up by album id, artist and album name; the artist
        // thumbnail below uses the artist name alone.
        imageInfo.data = new String[]{albumId, artist, album};
        imageProvider.loadImage(holder.mAlbumArt, imageInfo);
        imageInfo = new ImageInfo();
        imageInfo.type = "artist";
        imageInfo.size = "thumb";
        imageInfo.source = "first_avail";
        imageInfo.data = new String[]{artist};
        imageProvider.loadImage(holder.mArtistImage, imageInfo);

        return v;
    }
}
