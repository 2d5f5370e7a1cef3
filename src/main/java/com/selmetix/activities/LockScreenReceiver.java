/*
 * Reacts to screen and playback broadcasts for the music lock screen. Screen-on starts the shimmer
 * on its text, while screen-off and closing system dialogs stop it. Play-state or track changes
 * refresh the shown music info and the play button. The screen's animating flag is the shared
 * state that decides whether a start or a stop is due.
 */
package com.selmetix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class LockScreenReceiver extends BroadcastReceiver {
	final MusicLockScreen screen;

	LockScreenReceiver(MusicLockScreen musicLockScreen) {
		screen = musicLockScreen;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (action.equals("android.intent.action.SCREEN_ON")) {
				if ((screen.shimmer != null)
						&& (screen.shimmerText != null)
						&& (!screen.animating)
						&& (!screen.shimmer.isAnimating())) {
					// Uses a hardware layer while shimmering, reset to none when stopped.
					screen.shimmerText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
					screen.shimmer.setDuration(3000L).start(
							screen.shimmerText);
					// Records whether the shimmer actually started, so a repeated screen-on does
					// not restart it and the stop branches know there is something to cancel.
					screen.animating = screen.shimmer
							.isAnimating();
				}
			}
			if (action.equals("android.intent.action.SCREEN_OFF"))
				if ((screen.shimmer != null)
						&& (screen.shimmerText != null)
						&& (screen.animating)) {
					screen.shimmer.cancel();
					screen.shimmerText.setLayerType(View.LAYER_TYPE_NONE, null);
					screen.shimmerText.clearAnimation();
					screen.animating = false;
				}
			// Performs the same stop as screen-off, but checks each field separately, so the flag
			// is cleared even when one of them is null.
			if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
				if (screen.animating) {
					if (screen.shimmer != null) {
						screen.shimmer.cancel();
					}
					if (screen.shimmerText != null) {
						screen.shimmerText.setLayerType(View.LAYER_TYPE_NONE, null);
						screen.shimmerText.clearAnimation();
					}
					screen.animating = false;
				}
			if ((action.equals("com.selmetix.playstatechanged"))
					|| (action.equals("com.selmetix.metachanged"))) {
				screen.getMusicInfo();
				screen.updatePlayButton();
			}
		}
	}
}
