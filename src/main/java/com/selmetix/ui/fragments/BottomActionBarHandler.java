/*
 * Runs the bottom bar fragment's refresh work for numeric messages on the thread whose looper this
 * handler was created on.
 */
package com.selmetix.ui.fragments;

import android.os.Handler;
import android.os.Message;

final class BottomActionBarHandler extends Handler {
	final BottomActionBarFragment bottomActionBarFragment;

	BottomActionBarHandler(BottomActionBarFragment bottomActionBarFragment) {
		this.bottomActionBarFragment = bottomActionBarFragment;
	}

	@Override
	public final void handleMessage(Message message) {
		// Message 1 refreshes the progress display and the buttons, and message 2 refreshes the
		// track info. Any other code is ignored.
		switch (message.what) {
		case 1:
			bottomActionBarFragment.refreshProgress();
			bottomActionBarFragment.updateButtons();
			return;

		case 2:
			bottomActionBarFragment.refreshInfo();
			return;
		}
	}
}
