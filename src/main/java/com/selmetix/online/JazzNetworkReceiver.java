/*
 * Serves two broadcasts for the Jazz screen: connectivity changes pause and resume the activity's
 * player, and update_progress asks the adapter to refresh a row from a download. The two actions
 * are tested independently, and both read or change state owned by the activity.
 */
package com.selmetix.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.selmetix.util.NetworkUtil;

final class JazzNetworkReceiver extends BroadcastReceiver {
	final JazzActivity activity;

	JazzNetworkReceiver(JazzActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// Pauses only a player that is actually playing, and sets pausedByNetwork so that reconnecting
			// resumes only playback this receiver paused.
			if (!NetworkUtil.isNetWorkEnabled(context)) {
				if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
					activity.mediaPlayer.pause();
					activity.loadingBar.setVisibility(View.VISIBLE);
					activity.pausedByNetwork = true;
				}
			} else {
				if (activity.mediaPlayer != null && activity.pausedByNetwork) {
					activity.mediaPlayer.start();
					activity.loadingBar.setVisibility(View.GONE);
					activity.pausedByNetwork = false;
				}
			}
		}
		if (action.equals("update_progress")) {
			// The row position defaults to 0 when the extra is missing, and the refresh is skipped
			// while the adapter is still null.
			int position = intent.getIntExtra("position", 0);
			String fileName = intent.getStringExtra("fileName");
			if (activity.adapter != null) {
				activity.adapter.updateItem(position, fileName);
			}
		}

	}
}
