package com.selmetix.helpers.utils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import com.selmetix.cache.ImageInfo;
import com.selmetix.helpers.lastfm.Album;
import com.selmetix.helpers.lastfm.Artist;
import com.selmetix.helpers.lastfm.Caller;
import com.selmetix.helpers.lastfm.ImageHolder;
import com.selmetix.util.SaveBitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Finds album and artist pictures: in the disk cache, in the media library, in the gallery or on
 * last.fm. Pictures fetched from elsewhere are copied to files in the app's cache folder.
 */
public final class ImageUtils {
	private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

	private ImageUtils() {
	}

	/**
	 * The name a picture is known by: in the memory cache (with the size added) and on disk.
	 */
	public static String createShortTag(ImageInfo info) {
		if (info.type.equals("album")) {
			return "album_" + info.data[1] + "_" + info.data[2];
		}
		return info.type + "_" + info.data[0];
	}

	private static File getDiskFile(ImageInfo info) {
		File file = SaveBitmapUtil.getCacheFile(createShortTag(info) + info.size);
		return file != null && file.isFile() ? file : null;
	}

	public static Bitmap getNormalImageFromDisk(Context context, ImageInfo info) {
		File file = getDiskFile(info);
		return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public static Bitmap getThumbImageFromDisk(Context context, ImageInfo info, int thumbSize) {
		File file = getDiskFile(info);
		return file == null ? null : getThumbImageFromDisk(context, file, thumbSize);
	}

	/**
	 * Decodes the file sampled down to about thumbSize pixels on its shorter side.
	 */
	public static Bitmap getThumbImageFromDisk(Context context, File file, int thumbSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int side = Math.min(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (thumbSize > 0 && side / (options.inSampleSize * 2) >= thumbSize) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * The album's art from the media library (artists have none there).
	 */
	public static File getImageFromMediaStore(Context context, ImageInfo info) {
		if (!info.type.equals("album")) {
			return null;
		}
		try {
			Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, Long.parseLong(info.data[0]));
			return copy(new ParcelFileDescriptor.AutoCloseInputStream(context.getContentResolver()
					.openFileDescriptor(uri, "r")), context, info);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The picture chosen in the gallery, whose content uri is the last item of info.data.
	 */
	public static File getImageFromGallery(Context context, ImageInfo info) {
		try {
			Uri uri = Uri.parse(info.data[info.data.length - 1]);
			return copy(context.getContentResolver().openInputStream(uri), context, info);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The largest picture last.fm has for the album or artist. The settings lastfm_api_root and
	 * lastfm_api_key give the service address and key.
	 */
	public static File getImageFromWeb(Context context, ImageInfo info) {
		String root = PreferenceManager.getDefaultSharedPreferences(context).getString("lastfm_api_root", null);
		String key = PreferenceManager.getDefaultSharedPreferences(context).getString("lastfm_api_key", null);
		if (root != null) {
			Caller.getInstance().setApiRootUrl(root);
		}
		try {
			ImageHolder item;
			if (info.type.equals("album")) {
				item = Album.getInfo(info.data[1], info.data[2], key);
			} else {
				item = Artist.getInfo(info.data[0], key);
			}
			String url = item == null ? null : item.getLargestImage();
			if (url == null || url.length() == 0) {
				return null;
			}
			return copy(new URL(url).openStream(), context, info);
		} catch (Exception e) {
			return null;
		}
	}

	private static File copy(InputStream in, Context context, ImageInfo info) throws Exception {
		if (in == null) {
			return null;
		}
		File file = new File(context.getCacheDir(), info.source + "_" + createShortTag(info).replaceAll("[/\\\\:*?\"<>|]", "_"));
		// Loads of one picture may run at once (two rows of one album): each writes its own file
		// and gives it the name when whole, so none decodes a copy another is still writing.
		File part = File.createTempFile(file.getName(), null, context.getCacheDir());
		OutputStream out = new FileOutputStream(part);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			try {
				in.close();
			} catch (Exception e) {
				// the picture is already copied
			}
		}
		part.renameTo(file);
		return file;
	}
}
