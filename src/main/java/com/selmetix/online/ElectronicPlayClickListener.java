/*
 * Confirms a dialog by playing the song at the stored list position on the activity's shared
 * MediaPlayer. It uses a downloaded file named downloadDir plus the song name plus ".mp3" when
 * that file exists, and otherwise streams the song's download URL. Preparation is asynchronous, so
 * the activity's prepared listener starts playback. This class only shows the loading bar, fills
 * the title views, stores the index under ElectronicSongItem and refreshes the list.
 */
package com.selmetix.online;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

import java.io.File;
import java.io.IOException;

final class ElectronicPlayClickListener implements View.OnClickListener {
	private final int position;
	private final MaterialDialog dialog;
	final ElectronicActivity activity;

	ElectronicPlayClickListener(ElectronicActivity activity,
			int position, MaterialDialog dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		try {
			if (activity.mediaPlayer != null) {
				// reset() returns the player to its idle state, which setDataSource requires
				// before a new source can be set.
				activity.mediaPlayer.reset();
			}
			// Example: downloadDir "/m/" and song "Abc" give "/m/Abc.mp3", so downloadDir has to
			// end with a separator for a local file to match.
			File file = new File(activity.downloadDir
					+ activity.songs.get(position).getSongName().toString()
					+ ".mp3");
			if (file.exists()) {
				activity.mediaPlayer.setDataSource(activity.downloadDir
						+ activity.songs.get(position).getSongName().toString()
						+ ".mp3");
			} else {
				activity.mediaPlayer.setDataSource(activity.songs
						.get(position).getSongDownloadUrl().toString());
			}

			activity.mediaPlayer.prepareAsync();
			activity.mediaPlayer.setOnPreparedListener(activity.preparedListener);
			activity.mediaPlayer.setOnCompletionListener(activity.completionListener);
			activity.mediaPlayer.setOnErrorListener(activity.errorListener);
			activity.mediaPlayer.setOnInfoListener(activity.infoListener);

			activity.loadingBar.setVisibility(View.VISIBLE);
			activity.songNameView.setText(activity.songs.get(position)
					.getSongName().toString());
			activity.singerNameView.setText(activity.songs.get(position)
					.getSingerName());

			activity.currentIndex = position;
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(activity);
			sharedPreferences.edit()
					.putInt("ElectronicSongItem", activity.currentIndex)
					.commit();
			activity.adapter.notifyDataSetChanged();// 通知listview

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// These two lines sit outside the try, so the flag is set and the dialog closes even when
		// a player call throws; exceptions are only printed.
		activity.mobilePlayAllowed = true;
		dialog.dismiss();
	}
}
