/*
 * Reloads the current Jazz song after the user accepts the warning dialog, using the same load
 * sequence as the completion listener but without moving currentIndex. Playback starts later, when
 * the prepared listener fires.
 */
package com.selmetix.online;

import android.preference.PreferenceManager;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

/**
 * Positive button of the warning dialog: replays the song at currentIndex, then sets
 * mobilePlayAllowed.
 */
final class JazzNextClickListener implements View.OnClickListener {
	private final MaterialDialog dialog;
	final JazzActivity activity;

	JazzNextClickListener(JazzActivity activity, MaterialDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		try {

			// With a null or empty song list nothing is loaded, yet the analytics event is still
			// logged and consent still recorded below.
			if (activity.songs != null && activity.songs.size() > 0) {
				if (activity.mediaPlayer != null) {
					activity.mediaPlayer.reset();
				}
				// A downloaded copy named after the song in downloadDir is preferred; only when it
				// is absent is the song streamed from songUrls at the same index.
				File file = new File(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3");
				if (file.exists()) {
					activity.mediaPlayer.setDataSource(activity.downloadDir + activity.songs.get(activity.currentIndex).getSongName().toString() + ".mp3");
				} else {
					activity.mediaPlayer.setDataSource(activity.songUrls.get(activity.currentIndex));
				}
				activity.mediaPlayer.prepareAsync();
				activity.mediaPlayer.setOnPreparedListener(activity.preparedListener);

				activity.mediaPlayer.setOnCompletionListener(activity.completionListener);

				activity.mediaPlayer.setOnErrorListener(activity.errorListener);
				activity.mediaPlayer.setOnInfoListener(activity.infoListener);
				activity.loadingBar.setVisibility(View.VISIBLE);
				activity.songNameView.setText(activity.songs.get(activity.currentIndex).getSongName().toString());
				activity.singerNameView.setText(activity.songs.get(activity.currentIndex).getSingerName());
				PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("JazzSongItem", activity.currentIndex).commit();
				activity.adapter.notifyDataSetChanged();
			}
			MobclickAgent.onEvent(activity, "click_jazz_para", "click_next");

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Outside the try, so consent is recorded and the dialog closed even when one of the
		// caught exceptions cut the setup short.
		activity.mobilePlayAllowed = true;
		dialog.dismiss();
	}
}
