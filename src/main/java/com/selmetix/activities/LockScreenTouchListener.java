package com.selmetix.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swipe right to unlock: the root layout follows rightward drags.
 */
final class LockScreenTouchListener implements View.OnTouchListener {
	final MusicLockScreen screen;

	LockScreenTouchListener(MusicLockScreen musicLockScreen) {
		screen = musicLockScreen;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int i;
		switch (event.getAction()) {
		// DOWN records the start point, then falls through so the first move is handled at offset
		// 0.
		case MotionEvent.ACTION_DOWN:
			screen.downX = (int) event.getRawX();
			screen.lastX = (int) event.getRawX();
			// falls through
		case MotionEvent.ACTION_MOVE:
			i = (int) event.getRawX();
			// Only drags right of the down point move the layout.
			if (i - screen.downX > 0) {
				screen.moveX(screen.rootLayout, screen.offsetX, screen.offsetX
						+ i - screen.lastX, 30);
				screen.offsetX = (screen.offsetX + i - screen.lastX);
				screen.lastX = i;
			}
			break;
		// A zero or leftward drag snaps back at once. A drag of half the
		// screen width or more finishes; shorter drags animate back over 300.
		case MotionEvent.ACTION_UP:
			i = (int) event.getRawX();
			if (screen.downX - i >= 0) {
				screen.moveX(screen.rootLayout, screen.offsetX, 0.0F, 0);
				screen.offsetX = 0;
			} else if (i - screen.downX >= screen.screenWidth / 2) {
				screen.finish();
			} else {
				screen.moveX(screen.rootLayout, screen.offsetX, 0.0F, 300);
				screen.offsetX = 0;
			}
			break;
		}
		return true;
	}
}
