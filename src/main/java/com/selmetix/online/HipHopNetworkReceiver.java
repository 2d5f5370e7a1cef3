package com.selmetix.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.selmetix.util.NetworkUtil;

/**
 * Handles connectivity changes and "update_progress" broadcasts.
 */
final class HipHopNetworkReceiver extends BroadcastReceiver {
	final HipHopActivity activity;

	HipHopNetworkReceiver(HipHopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// When the connection returns, play resumes only if this receiver paused it;
			// pausedByNetwork is then cleared.
			if (NetworkUtil.isNetWorkEnabled(context)) {
				if (activity.mediaPlayer != null) {
					if (activity.pausedByNetwork) {
						activity.mediaPlayer.start();
						activity.loadingBar.setVisibility(View.GONE);

						activity.pausedByNetwork = false;
					}
				}
			} else {
				if (activity.mediaPlayer != null
						&& activity.mediaPlayer.isPlaying()) {
					// When the connection is lost mid-play, playback is paused and pausedByNetwork
					// marks it for resuming on reconnect.
					activity.mediaPlayer.pause();
					activity.loadingBar.setVisibility(View.VISIBLE);

					activity.pausedByNetwork = true;
				}
			}
		}
		if (action.equals("update_progress")) {
			// A missing position extra falls back to 0, which updates the first row.
			final int position = intent.getIntExtra("position", 0);
			String fileName = intent.getStringExtra("fileName");
			if (activity.songAdapter != null) {
				activity.songAdapter.updateItem(position, fileName);
			}

		}
	}
}
