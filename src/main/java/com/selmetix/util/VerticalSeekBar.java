package com.selmetix.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar stood upright: the bottom is 0 and the top is max. It is measured, laid out and
 * drawn as a SeekBar turned a quarter turn counter-clockwise; touches set the progress from their
 * height. The listener hears every change, with fromUser true for those made by touch.
 */
public class VerticalSeekBar extends SeekBar {
	private OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
	}

	@Override
	public synchronized void setProgress(int progress) {
		moveTo(progress, false);
	}

	private void moveTo(int progress, boolean fromUser) {
		int old = getProgress();
		super.setProgress(progress);
		// Places the thumb again along the turned track.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		if (listener != null && getProgress() != old) {
			listener.onProgressChanged(this, getProgress(), fromUser);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			setPressed(true);
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			int track = getHeight() - getPaddingLeft() - getPaddingRight();
			float fromBottom = getHeight() - getPaddingLeft() - event.getY();
			moveTo(Math.round(getMax() * Math.max(0, Math.min(fromBottom / track, 1))), true);
			if (event.getAction() != MotionEvent.ACTION_UP) {
				break;
			}
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}
}
