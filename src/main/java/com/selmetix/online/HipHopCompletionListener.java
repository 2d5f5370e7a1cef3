/*
 * When a track finishes, moves the activity's currentIndex to the next song, wrapping from the
 * last one back to zero, and prepares that song. It uses a downloadDir file named after the song
 * if one exists, and otherwise the URL from songUrls. It then reattaches the activity's listeners,
 * shows the loading bar, updates the title views, stores the index under HiphopSongItem and
 * refreshes the list. Player exceptions are printed and swallowed, and currentIndex stays
 * advanced.
 */
package com.selmetix.online;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.IOException;

final class HipHopCompletionListener implements MediaPlayer.OnCompletionListener {
	final HipHopActivity activity;

	HipHopCompletionListener(HipHopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(final MediaPlayer mediaPlayer) {
		try {
			// Example: with 3 URLs, index 2 wraps to 0 and index 1 moves to 2. songs and songUrls
			// are read with the same index, so both lists need the same length.
			if (activity.currentIndex == activity.songUrls.size() - 1) {
				activity.currentIndex = 0;
			} else {
				activity.currentIndex++;
			}
			if (activity.mediaPlayer != null) {
				activity.mediaPlayer.reset();
			}
			File file = new File(activity.downloadDir
					+ activity.songs.get(activity.currentIndex).getSongName()
							.toString() + ".mp3");
			if (file.exists()) {
				mediaPlayer.setDataSource(activity.downloadDir
						+ activity.songs.get(activity.currentIndex)
								.getSongName().toString() + ".mp3");
			} else {
				mediaPlayer.setDataSource(activity.songUrls
						.get(activity.currentIndex));
			}
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(activity.preparedListener);
			mediaPlayer.setOnCompletionListener(activity.completionListener);
			mediaPlayer.setOnErrorListener(activity.errorListener);
			mediaPlayer.setOnInfoListener(activity.infoListener);

			activity.loadingBar.setVisibility(View.VISIBLE);
			activity.songNameView.setText(activity.songs
					.get(activity.currentIndex).getSongName().toString());
			activity.singerNameView.setText(activity.songs
					.get(activity.currentIndex).getSingerName());
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(activity);
			sharedPreferences.edit()
					.putInt("HiphopSongItem", activity.currentIndex).commit();
			activity.songAdapter.notifyDataSetChanged();// 通知listview

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
