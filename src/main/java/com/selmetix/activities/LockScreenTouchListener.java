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
		int x;
		switch (event.getAction()) {
		// DOWN records the start point, then falls through so the first move is handled at offset
		// 0.
		case MotionEvent.ACTION_DOWN:
			screen.downX = (int) event.getRawX();
			screen.lastX = (int) event.getRawX();
			// falls through
		case MotionEvent.ACTION_MOVE:
			x = (int) event.getRawX();
			// Only drags right of the down point move the layout.
			if (x - screen.downX > 0) {
				screen.moveX(screen.rootLayout, screen.offsetX, screen.offsetX
						+ x - screen.lastX, 30);
				screen.offsetX = (screen.offsetX + x - screen.lastX);
				screen.lastX = x;
			}
			break;
		// A zero or leftward drag snaps back at once. A drag of half the
		// screen width or more finishes; shorter drags animate back over 300.
		case MotionEvent.ACTION_UP:
			x = (int) event.getRawX();
			if (screen.downX - x >= 0) {
				screen.moveX(screen.rootLayout, screen.offsetX, 0.0F, 0);
				screen.offsetX = 0;
			} else if (x - screen.downX >= screen.screenWidth / 2) {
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
