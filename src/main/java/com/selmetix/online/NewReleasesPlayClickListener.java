/*
 * Positive button of the play dialog for a New Releases row: it switches the activity's player to
 * the chosen song, preferring a downloaded mp3 over the song's download URL, and starts
 * asynchronous preparation. It updates the song and singer labels, stores the index as current and
 * in preferences, and refreshes the adapter. It then records that mobile playback is allowed and
 * closes the dialog.
 */
package com.selmetix.online;

import android.preference.PreferenceManager;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

import java.io.File;
import java.io.IOException;

final class NewReleasesPlayClickListener implements View.OnClickListener {
	final NewReleasesActivity activity;
	private final MaterialDialog dialog;
	
	/**
	 * Index into the activity's songs list for the row that opened the dialog.
	 */
	private final int position;

	NewReleasesPlayClickListener(NewReleasesActivity newReleasesActivity,
			int position, MaterialDialog dialog) {
		activity = newReleasesActivity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		try {
			if (activity.mediaPlayer != null) {
				activity.mediaPlayer.reset();
			}
			// Same local path rule as the completion listener: downloadDir, then the song name,
			// then .mp3.
			File file = new File(activity.downloadDir
					+ activity.songs.get(position).getSongName()
							.toString() + ".mp3");
			if (file.exists()) {
				activity.mediaPlayer.setDataSource(activity.downloadDir
						+ activity.songs.get(position).getSongName()
								.toString() + ".mp3");
			} else {
				activity.mediaPlayer.setDataSource(activity.songs.get(position)
						.getSongDownloadUrl().toString());
			}
			activity.mediaPlayer.prepareAsync();
			activity.mediaPlayer.setOnPreparedListener(activity.preparedListener);
			activity.mediaPlayer.setOnCompletionListener(activity.completionListener);
			activity.mediaPlayer.setOnErrorListener(activity.errorListener);
			activity.mediaPlayer.setOnInfoListener(activity.infoListener);
			activity.loadingBar.setVisibility(View.VISIBLE);
			activity.songNameText.setText(activity.songs.get(position).getSongName()
					.toString());
			activity.singerNameText.setText(activity.songs.get(position).getSingerName());
			// currentIndex changes only after the data source and labels are set, so an exception
			// above keeps the previous index.
			activity.currentIndex = position;
			PreferenceManager
					.getDefaultSharedPreferences(activity)
					.edit()
					.putInt("NewReleasesSongItem", activity.currentIndex)
					.commit();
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

		// These two steps sit outside the try, so they run even when setting up playback failed.
		activity.mobilePlayAllowed = true;
		dialog.dismiss();
	}
}
