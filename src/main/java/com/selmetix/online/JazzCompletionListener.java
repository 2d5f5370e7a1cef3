/*
 * Advances Jazz playback when a track ends. It moves currentIndex forward with wrap-around, then
 * reloads the player from a downloaded file if one is present, or otherwise from the song URL. It
 * also refreshes the title, singer, saved index and list. Preparation is asynchronous, so the
 * activity's prepared listener starts the sound later.
 */
package com.selmetix.online;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.IOException;

final class JazzCompletionListener implements MediaPlayer.OnCompletionListener {
	final JazzActivity activity;

	JazzCompletionListener(JazzActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onCompletion(MediaPlayer mp) {
		try {

			// Wraps to the first song after the last: with five URLs, index 4 becomes 0 and index
			// 2 becomes 3; songs and songUrls are read at the same position.
			if (activity.currentIndex == activity.songUrls.size() - 1) {
				activity.currentIndex = 0;
			} else {
				activity.currentIndex++;
			}

			if (activity.mediaPlayer != null) {
				// reset returns the player to its idle state, the only state in which
				// setDataSource is accepted.
				activity.mediaPlayer.reset();
			}

			File file = new File(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3");

			if (file.exists()) {
				mp.setDataSource(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3");
			} else {
				mp.setDataSource(activity.songUrls.get(activity.currentIndex));
			}
			mp.prepareAsync();

			mp.setOnPreparedListener(activity.preparedListener);

			mp.setOnCompletionListener(activity.completionListener);

			mp.setOnErrorListener(activity.errorListener);

			mp.setOnInfoListener(activity.infoListener);

			activity.loadingBar.setVisibility(View.VISIBLE);

			activity.songNameView.setText(activity.songs.get(activity.currentIndex).getSongName().toString());

			activity.singerNameView.setText(activity.songs.get(activity.currentIndex).getSingerName());
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("JazzSongItem", activity.currentIndex).commit();

			activity.adapter.notifyDataSetChanged();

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
