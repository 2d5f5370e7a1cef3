/*
 * Loads a bitmap on a background thread from a source chosen by info.source, then hands it to the
 * listener on the main thread. The same bitmap is also written to the cache on a separate thread
 * through BitmapSaver. The context and the listener are held weakly, so a task that outlives its
 * screen produces no result and makes no callback.
 */
package com.selmetix.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.selmetix.cache.ImageInfo;
import com.selmetix.helpers.utils.ImageUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class GetBitmapTask extends AsyncTask<String, Void, Bitmap>
{
	public interface OnBitmapReadyListener
	{
		void bitmapReady(Bitmap bitmap, String tag);
	}

	private WeakReference contextRef;
	private OnBitmapReadyListener listener;
	private WeakReference listenerRef;
	private ImageInfo info;
	private int thumbSize;

	public GetBitmapTask(int thumbSize, ImageInfo info,
			OnBitmapReadyListener listener, Context context)
	{
		listenerRef = new WeakReference(listener);
		contextRef = new WeakReference(context);

		this.info = info;
		this.thumbSize = thumbSize;
	}

	protected Bitmap doInBackground(String[] params)
	{
		// Once the context has been collected, no lookup is attempted and the task yields null.
		Context context = (Context) contextRef.get();
		if (context == null)
		{
			return null;
		}

		File result = null;
		Bitmap bitmap = null;

		if (info != null)
		{

			if (info.source.equals("from_file") && !isCancelled())
			{
				result = ImageUtils.getImageFromMediaStore(context, info);
			} else if (info.source.equals("last_fm")
					&& !isCancelled())
			{

				result = ImageUtils.getImageFromWeb(context, info);

			} else if (info.source.equals("from_gallery")
					&& !isCancelled())
			{

				result = ImageUtils.getImageFromGallery(context, info);

			} else if (info.source.equals("first_avail") && !isCancelled())
			{
				
				// "first_avail" tries the disk images first and returns a hit at once; only type
				// "album" then falls back to the media store.
				if (info.size.equals("normal")) 
				{
					bitmap = ImageUtils.getNormalImageFromDisk(context, info);
				} else if (info.size.equals("thumb")) 
				{
					bitmap = ImageUtils.getThumbImageFromDisk(context, info, thumbSize);
				}
				if (bitmap != null)
				{
					return bitmap;
				} else if (info.type.equals("album")) 
				{
					result = ImageUtils.getImageFromMediaStore(context, info);
				}
			}

			if (result != null)
			{
				// A found file is decoded whole for "normal"; any other size is scaled through
				// getThumbImageFromDisk with thumbSize.
				if (info.size.equals("normal"))
				{
					bitmap = BitmapFactory.decodeFile(result.getAbsolutePath());
				} else
				{
					bitmap = ImageUtils.getThumbImageFromDisk(context, result, thumbSize);
				}

				return bitmap;
			}
		}
		return bitmap;
	}

	protected void onPostExecute(Bitmap bitmap)
	{
		super.onPostExecute(bitmap);

		try
		{
			// The listener is resolved only here, so if it has been collected, neither the cache
			// save nor the callback happens.
			if (listenerRef != null)
				listener = (OnBitmapReadyListener) listenerRef.get();

			if ((bitmap != null) && !isCancelled())
			{
				if ((listener != null) && (info != null))
				{
					// The cache write starts before the callback, and the callback tag is the
					// short tag followed by the size, e.g. the tag plus "thumb".
					saveBitmap(bitmap, info.cacheName);
					listener.bitmapReady(bitmap, ImageUtils.createShortTag(info)
							+ info.size);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each call starts a new thread, so concurrent saves of the same cacheName are not serialized.
	 */
	public void saveBitmap(Bitmap bitmap, String cacheName)
	{
		new Thread(new com.selmetix.helpers.BitmapSaver(this, cacheName,
				bitmap)).start();
	}
}
