/*
 * Handler that SongsFragment uses to post its NextPlayRunnable when "play next" is chosen.
 */
package com.selmetix.ui.fragments.list;

import android.os.Handler;

final class NextPlayHandler extends Handler {

	final SongsFragment fragment;

	NextPlayHandler(SongsFragment owner) {
		// The no-argument Handler binds to the looper of the creating thread, which is the UI
		// thread in onContextItemSelected.
		super();
		this.fragment = owner;
	}
}
