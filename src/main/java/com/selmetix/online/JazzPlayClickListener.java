/*
 * Plays the tapped row after the user accepts the warning dialog and makes that row current. It
 * loads the song at position from the local copy if present, or else from the bean's own download
 * URL rather than songUrls. Playback begins once the prepared listener fires.
 */
package com.selmetix.online;

import android.preference.PreferenceManager;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

import java.io.File;
import java.io.IOException;

final class JazzPlayClickListener implements View.OnClickListener {
	private final int position;
	private final MaterialDialog dialog;
	final JazzActivity activity;

	JazzPlayClickListener(JazzActivity activity, int position, MaterialDialog dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		try {
			if (activity.mediaPlayer != null) {
				// reset brings the player back to idle so that a new data source can be set.
				activity.mediaPlayer.reset();
			}
			File file = new File(activity.downloadDir + activity.songs.get(position).getSongName().toString() + ".mp3");
			if (file.exists()) {
				activity.mediaPlayer.setDataSource(activity.downloadDir + activity.songs.get(position).getSongName().toString() + ".mp3");
			} else {
				activity.mediaPlayer.setDataSource(activity.songs.get(position).getSongDownloadUrl().toString());
			}
			activity.mediaPlayer.prepareAsync();
			activity.mediaPlayer.setOnPreparedListener(activity.preparedListener);
			activity.mediaPlayer.setOnCompletionListener(activity.completionListener);

			activity.mediaPlayer.setOnErrorListener(activity.errorListener);
			activity.mediaPlayer.setOnInfoListener(activity.infoListener);
			activity.loadingBar.setVisibility(View.VISIBLE);

			activity.songNameView.setText(activity.songs.get(position).getSongName().toString());
			activity.singerNameView.setText(activity.songs.get(position).getSingerName());
			// Updated only after setDataSource and prepareAsync succeed, so a caught failure
			// leaves currentIndex and the saved JazzSongItem on the previous song.
			activity.currentIndex = position;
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
		// Runs after the try, so consent is recorded and the dialog closed even when loading
		// failed.
		activity.mobilePlayAllowed = true;
		dialog.dismiss();
	}
}
