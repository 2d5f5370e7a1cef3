/*
 * Redraws a TracksBrowser's album art image when a broadcast arrives. It fetches the current
 * bitmap from the music service, or decodes a bundled default drawable when the service returns
 * none. It does this only when the browser's mime type is neither album nor artist and the service
 * reference is set.
 */
package com.selmetix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;

import com.selmetix.R;
import com.selmetix.helpers.utils.MediaUtils;
import com.selmetix.helpers.utils.MusicUtils;

final class AlbumArtReceiver extends BroadcastReceiver {

	final TracksBrowser browser;
	AlbumArtReceiver(TracksBrowser browser){
		this.browser = browser;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if(!MediaUtils.isAlbum(this.browser.mimeType) && !MediaUtils.isArtist(this.browser.mimeType) && MusicUtils.mService != null) {
			try {
				Bitmap bitmap = MusicUtils.mService.getAlbumBitmap();
				if(bitmap != null){
					// The image view may be null, so each branch checks it before setting a
					// bitmap.
					if(this.browser.albumArt != null)
						this.browser.albumArt.setImageBitmap(bitmap);
				}
				else{
					// Fall back to the default album art drawable
					Resources res = this.browser.getResources();  
					Bitmap b = BitmapFactory.decodeResource(res, R.drawable.no_art_normal);
					if(this.browser.albumArt != null)
						this.browser.albumArt.setImageBitmap(b);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
