package com.selmetix.ui.fragments.list;

import android.widget.Toast;

import com.selmetix.R;

/**
 * Posted when a song is chosen to play next: tells the user so.
 */
final class NextPlayRunnable implements Runnable {

	final SongsFragment fragment;

	NextPlayRunnable(SongsFragment owner) {
		this.fragment = owner;
	}

	public final void run() {
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), R.string.next_play_set, Toast.LENGTH_SHORT).show();
		}
	}
}
