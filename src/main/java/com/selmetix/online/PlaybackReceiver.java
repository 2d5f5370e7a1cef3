/*
 * Reacts to two broadcasts for the activity. On a connectivity change it pauses a playing player
 * and shows the loading bar when the network is gone, and on reconnect it resumes only a pause it
 * made itself. On "update_progress" it passes the position and file name extras to the list
 * adapter, which refreshes that row's download progress.
 */
package com.selmetix.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.selmetix.util.NetworkUtil;

final class PlaybackReceiver extends BroadcastReceiver {
	final BlueActivity activity;

	PlaybackReceiver(BlueActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (!(NetworkUtil.isNetWorkEnabled(context))) {
				if (activity.mediaPlayer != null
						&& activity.mediaPlayer.isPlaying()) {
					activity.mediaPlayer.pause();
					activity.loadingBar.setVisibility(View.VISIBLE);
					// Here pausedByNetwork marks a pause caused by network loss. Only such a pause is
					// resumed on reconnect, so a user's pause is left alone.
					activity.pausedByNetwork = true;
				}
			} else {
				// The loading bar is hidden again because playback restarts directly.
				if (activity.mediaPlayer != null && activity.pausedByNetwork) {
					activity.mediaPlayer.start();
					activity.loadingBar.setVisibility(View.GONE);
					activity.pausedByNetwork = false;
				}
			}
		}
		// Checked separately from the connectivity branch, so one receiver serves both actions.
		if (action.equals("update_progress")) {
			// The position defaults to 0 when the extra is missing.
			int pos = intent.getIntExtra("position", 0);
			String fileName = intent.getStringExtra("fileName");
			if (activity.adapter != null) {
				activity.adapter.updateItem(pos, fileName);
			}
		}
	}
}
