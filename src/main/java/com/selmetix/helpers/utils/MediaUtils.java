package com.selmetix.helpers.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.selmetix.activities.TracksBrowser;

/**
 * Small helpers shared by the library screens: toasts, embedded album art, the tracks browser
 * launch and the mime types of its lists.
 */
public class MediaUtils {

    public static final String TYPE_ALBUM = "album";
    public static final String TYPE_ARTIST = "artist";

    private static Toast lastToast;

    /**
     * Shows a short toast. The given toast is reused when there is one, else the last one shown
     * here is replaced, so quick taps do not queue toasts.
     */
    public static void showToast(int resId, Toast toast, Context context) {
        if (toast == null) {
            if (lastToast != null) {
                lastToast.cancel();
            }
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            lastToast = toast;
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    /**
     * The picture embedded in an audio file, or null when it has none or cannot be read.
     */
    public static Bitmap createAlbumArt(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            byte[] art = retriever.getEmbeddedPicture();
            if (art != null) {
                return BitmapFactory.decodeByteArray(art, 0, art.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Opens TracksBrowser for one list: extras "mimetype" and "_id", plus the album and artist
     * names of the cursor's current row when it has those columns.
     */
    public static void startTracksBrowser(String mimeType, long id, Cursor cursor, Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("mimetype", mimeType);
        bundle.putLong("_id", id);
        if (cursor != null) {
            int album = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM);
            int artist = cursor.getColumnIndex(MediaStore.Audio.ArtistColumns.ARTIST);
            if (album >= 0) {
                bundle.putString("album", cursor.getString(album));
            }
            if (artist >= 0) {
                bundle.putString("artist", cursor.getString(artist));
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(activity, TracksBrowser.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isAlbum(String mimeType) {
        return TYPE_ALBUM.equals(mimeType);
    }

    public static boolean isArtist(String mimeType) {
        return TYPE_ARTIST.equals(mimeType);
    }
}
