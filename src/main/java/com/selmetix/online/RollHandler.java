/*
 * On each message, shows the banner at the fragment's roll position, then calls the fragment's
 * startRoll.
 */
package com.selmetix.online;

import android.os.Handler;
import android.os.Message;

final class RollHandler extends Handler {
	final ActivityFragment fragment;

	RollHandler(ActivityFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final void handleMessage(Message message) {
		fragment.viewPager.setCurrentItem(fragment.rollStartPosition);
		fragment.startRoll();
	}
}
