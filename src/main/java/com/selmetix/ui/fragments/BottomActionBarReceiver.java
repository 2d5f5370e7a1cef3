/*
 * Keeps the bottom bar in step with playback broadcasts. Every broadcast first runs the fragment's
 * update callback when one is set, and always ends with refreshState. A metachanged action also
 * queues message 2 on the fragment's handler, so the track info refresh runs on that handler's
 * thread, and it resets the library and track browser backgrounds.
 */
package com.selmetix.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selmetix.activities.MusicLibrary;
import com.selmetix.activities.TracksBrowser;

final class BottomActionBarReceiver extends BroadcastReceiver {
	final BottomActionBarFragment bottomActionBarFragment;

	BottomActionBarReceiver(BottomActionBarFragment bottomActionBarFragment) {
		super();
		this.bottomActionBarFragment = bottomActionBarFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (this.bottomActionBarFragment.actionBarUpdateCallback != null) {
			this.bottomActionBarFragment.actionBarUpdateCallback.updateBottomActionBar(this.bottomActionBarFragment.getActivity());
		}
		if (intent.getAction().equals("com.selmetix.metachanged")) {
			this.bottomActionBarFragment.handler.sendMessage(this.bottomActionBarFragment.handler.obtainMessage(2));
			MusicLibrary.reSetMusicLibraryBg();
			TracksBrowser.reSetMusicTrackBg();
		}
		this.bottomActionBarFragment.refreshState();
	}
}
