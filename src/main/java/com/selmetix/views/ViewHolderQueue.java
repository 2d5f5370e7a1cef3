/*
 * Keeps the track name text and the two images of one queue row, found by id once in the
 * constructor so a row can be filled again without searching its views.
 */
package com.selmetix.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.R;

/**
 * The views of one quick queue row.
 */
public class ViewHolderQueue {
	public final TextView mTrackName;
	public final ImageView mAlbumArt;
	public final ImageView mArtistImage;

	public ViewHolderQueue(View view) {
		mTrackName = (TextView) view.findViewById(R.id.queue_track_name);
		mAlbumArt = (ImageView) view.findViewById(R.id.queue_album_art);
		mArtistImage = (ImageView) view.findViewById(R.id.queue_artist_image);
	}
}
