/*
 * Turns touches into progress on the VerticalProgressBar base and draws a thumb over it. Progress
 * set by a touch is passed with fromUser true, and subclasses can react to the start and end of a
 * drag.
 */
package com.selmetix.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selmetix.R;

/**
 * A VerticalProgressBar that the finger drags: the height of a touch sets the progress (top is
 * max), and android:thumb is drawn at the top of the filled part.
 */
public class AbsVerticalSeekBar extends VerticalProgressBar {
	/**
	 * Null when the style gives no android:thumb; onDraw then draws only the bar.
	 */
	private Drawable thumb;

	public AbsVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBar, defStyle, 0);
		thumb = a.getDrawable(R.styleable.SeekBar_android_thumb);
		a.recycle();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (thumb != null) {
			// The thumb is centred horizontally and its vertical centre sits on progressTop, so
			// half of it overlaps the filled part.
			int half = thumb.getIntrinsicHeight() / 2;
			int left = (getWidth() - thumb.getIntrinsicWidth()) / 2;
			thumb.setBounds(left, progressTop() - half, left + thumb.getIntrinsicWidth(), progressTop() + half);
			thumb.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false, so its touches go on to other views.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			setPressed(true);
			onStartTrackingTouch();
		// ACTION_DOWN falls through to here on purpose, so the first touch already moves the
		// progress.
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			int track = getHeight() - getPaddingTop() - getPaddingBottom();
			float fromBottom = getHeight() - getPaddingBottom() - event.getY();
			// With a height of 220 and paddings of 10, the track is 200; a touch at y=60 gives
			// 150/200=0.75, so progress 75 of 100. Touches outside the track are clamped to 0 or
			// max.
			setProgress(Math.round(getMax() * Math.max(0, Math.min(fromBottom / track, 1))), true);
			if (event.getAction() != MotionEvent.ACTION_UP) {
				break;
			}
		// ACTION_UP falls through from above, so the release both sets the final progress and ends
		// tracking.
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			onStopTrackingTouch();
			break;
		}
		return true;
	}

	/**
	 * Empty hooks that subclasses override.
	 */
	void onStartTrackingTouch() {
	}

	void onStopTrackingTouch() {
	}
}
