/*
 * When a track finishes, moves NewReleasesActivity's playback to the next song, wrapping past the
 * end, and starts preparing it asynchronously. A downloaded local mp3 named after the song is used
 * if it exists, otherwise the stream URL. Playback itself begins in the prepared listener
 * re-registered here. The new index is saved to default preferences, and the adapter is notified
 * so the rows redraw.
 */
package com.selmetix.online;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.IOException;

final class NewReleasesCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final NewReleasesActivity activity;
	NewReleasesCompletionListener(NewReleasesActivity newReleasesActivity) {
		activity = newReleasesActivity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer player) {
		try {
			// advance to the next song, wrapping around to the first
			if (activity.currentIndex == (activity.songUrls.size() - 1)) {
				activity.currentIndex = 0;
			} else {
				// Example: with 5 URLs, index 4 wraps to 0 and index 2 becomes 3. songUrls
				// supplies the count while songs supplies the names, so both lists must line up
				// index for index.
				activity.currentIndex = activity.currentIndex + 1;
			}

			if (activity.mediaPlayer != null) {
				// reset returns the player to the idle state, the only state in which
				// setDataSource may be called.
				activity.mediaPlayer.reset();
			}

			// Local path is downloadDir followed by the song name and .mp3, so a song named Song
			// maps to downloadDir + Song.mp3.
			File file = new File(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3");
			if (file.exists()) {
				player.setDataSource(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3");
			} else {
				player.setDataSource(activity.songUrls.get(activity.currentIndex));		
			}
			// Preparation finishes later, so the loading bar shown below stays up until the
			// prepared listener hides it.
			player.prepareAsync();
			player.setOnPreparedListener(activity.preparedListener);
			player.setOnCompletionListener(activity.completionListener);
			player.setOnErrorListener(activity.errorListener);
			player.setOnInfoListener(activity.infoListener);
			activity.loadingBar.setVisibility(View.VISIBLE);
			activity.songNameText.setText(activity.songs.get(activity.currentIndex).getSongName().toString());
			activity.singerNameText.setText(activity.songs.get(activity.currentIndex).getSingerName());
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("NewReleasesSongItem", activity.currentIndex).commit();
			activity.adapter.notifyDataSetChanged();
		} catch (IllegalArgumentException e) {
			// Each failure is only printed; currentIndex has already moved on and is not rolled
			// back.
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
