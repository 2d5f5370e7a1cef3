package com.selmetix.ui.widgets;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * An ImageButton that, while held after a long press, calls its listener every interval ms with
 * the time held and a count from 0; the release gives one last call with count -1. A plain tap
 * stays a click.
 */
public class RepeatingImageButton extends ImageButton {

	public interface RepeatListener {
		void onRepeat(android.view.View v, long duration, int repeatCount);
	}

	private long startTime;
	private int repeatCount;
	private RepeatListener listener;
	private long interval = 500;

	private final Runnable repeater = new Runnable() {
		@Override
		public void run() {
			doRepeat(false);
			if (isPressed()) {
				postDelayed(this, interval);
			}
		}
	};

	public RepeatingImageButton(Context context) {
		this(context, null);
	}

	public RepeatingImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setLongClickable(true);
	}

	public void setRepeatListener(RepeatListener l, long interval) {
		listener = l;
		this.interval = interval;
	}

	@Override
	public boolean performLongClick() {
		startTime = SystemClock.elapsedRealtime();
		repeatCount = 0;
		post(repeater);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				&& startTime != 0) {
			// The long press ends here: no click follows it
			removeCallbacks(repeater);
			doRepeat(true);
			startTime = 0;
			setPressed(false);
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void doRepeat(boolean last) {
		long now = SystemClock.elapsedRealtime();
		if (listener != null) {
			listener.onRepeat(this, now - startTime, last ? -1 : repeatCount++);
		}
	}
}
