package com.selmetix.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selmetix.MusicApplication;
import com.selmetix.R;
import com.selmetix.helpers.GetBitmapTask;
import com.selmetix.helpers.GetBitmapTask.OnBitmapReadyListener;
import com.selmetix.helpers.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts album and artist pictures into image views: from the memory cache at once, else through a
 * GetBitmapTask, whose result is kept in the memory cache and saved to the disk cache.
 */
public class ImageProvider implements OnBitmapReadyListener {
	private static ImageProvider instance;

	private Context context;
	private final int thumbSize;
	/** Views waiting for each tag being loaded. */
	private final Map<String, List<ImageView>> pending = new HashMap<String, List<ImageView>>();

	private ImageProvider(Activity activity) {
		context = activity.getApplicationContext();
		thumbSize = activity.getResources().getDimensionPixelSize(R.dimen.listview_album_art);
	}

	public static ImageProvider getInstance(Activity activity) {
		if (instance == null) {
			instance = new ImageProvider(activity);
		}
		instance.context = activity.getApplicationContext();
		return instance;
	}

	public void loadImage(ImageView imageView, ImageInfo info) {
		String tag = ImageUtils.createShortTag(info) + info.size;
		// A recycled row's view only takes the picture asked for last
		imageView.setTag(tag);
		Bitmap bitmap = MusicApplication.getBitmap(tag);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.no_art_small);
		List<ImageView> views = pending.get(tag);
		if (views == null) {
			views = new ArrayList<ImageView>();
			pending.put(tag, views);
		}
		views.add(imageView);
		info.cacheName = tag;
		new GetBitmapTask(thumbSize, info, this, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void bitmapReady(Bitmap bitmap, String tag) {
		MusicApplication.putBitmap(tag, bitmap);
		List<ImageView> views = pending.remove(tag);
		if (views != null) {
			for (ImageView view : views) {
				if (tag.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			}
		}
	}
}
