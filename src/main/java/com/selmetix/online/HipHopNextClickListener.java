/*
 * Confirms a dialog by playing the hip-hop song at the activity's existing currentIndex; this
 * class never changes that index. It picks a local downloadDir file named after the song if one
 * exists, and otherwise the matching URL in songUrls. It then prepares the player asynchronously,
 * attaches the activity's listeners, shows the loading bar, fills the title views, stores the
 * index under HiphopSongItem and refreshes the list.
 */
package com.selmetix.online;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

final class HipHopNextClickListener implements View.OnClickListener {
	private final MaterialDialog dialog;
	final HipHopActivity activity;

	HipHopNextClickListener(HipHopActivity activity, MaterialDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		try {
			// With a null or empty song list nothing is played, but the click_next event is still
			// logged, the flag is set and the dialog closes.
			if (activity.songs != null && activity.songs.size() > 0) {
				if (activity.mediaPlayer != null) {
					activity.mediaPlayer.reset();
				}
				File file = new File(activity.downloadDir
						+ activity.songs.get(activity.currentIndex)
								.getSongName().toString() + ".mp3");
				if (file.exists()) {
					activity.mediaPlayer
							.setDataSource(activity.downloadDir
									+ activity.songs.get(activity.currentIndex)
											.getSongName().toString() + ".mp3");
				} else {
					// The streamed address comes from songUrls at currentIndex, not from the
					// bean's download URL as in the play listener.
					activity.mediaPlayer.setDataSource(activity.songUrls
							.get(activity.currentIndex));
				}
				activity.mediaPlayer.prepareAsync();

				activity.mediaPlayer.setOnPreparedListener(activity.preparedListener);
				activity.mediaPlayer.setOnCompletionListener(activity.completionListener);
				activity.mediaPlayer.setOnErrorListener(activity.errorListener);
				activity.mediaPlayer.setOnInfoListener(activity.infoListener);

				activity.loadingBar.setVisibility(View.VISIBLE);
				activity.songNameView.setText(activity.songs
						.get(activity.currentIndex).getSongName().toString());
				activity.singerNameView.setText(activity.songs.get(
						activity.currentIndex).getSingerName());
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(activity);
				sharedPreferences.edit()
						.putInt("HiphopSongItem", activity.currentIndex)
						.commit();
				activity.songAdapter.notifyDataSetChanged();// 通知listview

			}
			MobclickAgent.onEvent(activity, "click_hip_hop_para", "click_next");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This runs after the try, so a thrown player exception still sets the flag and dismisses
		// the dialog.
		activity.mobilePlayAllowed = true;
		dialog.dismiss();
	}
}
