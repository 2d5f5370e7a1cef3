/*
 * On any message, resets the activity's banner pager to initialBannerPosition and then restarts
 * rolling; the message's what and contents are ignored.
 */
package com.selmetix.online;

import android.os.Handler;
import android.os.Message;

final class OnlineMusicHandler extends Handler {
	final OnlineMusicActivity activity;

	OnlineMusicHandler(OnlineMusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		activity.bannerPager.setCurrentItem(activity.initialBannerPosition);
		activity.startRoll();
	}
}
