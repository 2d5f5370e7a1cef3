/*
 * Draws an upright bar whose filled height is progress/max of the padded track. Progress is
 * clamped to 0..max, and a call that does not change it does nothing. A change made on the thread
 * that built the view is drawn and reported at once; from any other thread it is posted. The same
 * lock guards setProgress and onDraw.
 */
package com.selmetix.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.selmetix.R;

/**
 * An upright progress bar: android:progressDrawable fills it from the bottom up to progress/max.
 * A change made off the UI thread is carried there by a VerticalProgressBarUpdater; every change
 * is reported through onProgressRefresh.
 */
public class VerticalProgressBar extends View {
	private int max = 100;
	private int progress;
	private Drawable progressDrawable;
	/**
	 * Taken at construction, normally on the UI thread; setProgress compares against it.
	 */
	private final long uiThreadId = Thread.currentThread().getId();
	/** The last updater that ran, kept to be filled again for the next change. */
	VerticalProgressBarUpdater pendingUpdate;

	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressBar, defStyle, 0);
		progressDrawable = a.getDrawable(R.styleable.ProgressBar_android_progressDrawable);
		// Read before progress, so the initial progress is clamped against the styled max rather
		// than the default 100; a negative max becomes 0.
		max = Math.max(a.getInt(R.styleable.ProgressBar_android_max, max), 0);
		setProgress(a.getInt(R.styleable.ProgressBar_android_progress, 0));
		a.recycle();
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int newProgress) {
		setProgress(newProgress, false);
	}

	synchronized void setProgress(int newProgress, boolean fromUser) {
		// With max 100, setProgress(130) stores 100 and setProgress(-5) stores 0. Setting the
		// value already held returns before any redraw or report.
		newProgress = Math.max(0, Math.min(newProgress, max));
		if (newProgress == progress) {
			return;
		}
		progress = newProgress;
		if (Thread.currentThread().getId() == uiThreadId) {
			update(progress, max, fromUser);
		} else {
			// An idle updater is reused and refilled; otherwise a new one is made, and either way
			// it carries the values to the UI thread.
			VerticalProgressBarUpdater updater = pendingUpdate;
			if (updater != null) {
				pendingUpdate = null;
				updater.setup(progress, max, fromUser);
			} else {
				updater = new VerticalProgressBarUpdater(this, progress, max, fromUser);
			}
			post(updater);
		}
	}

	/** Shows progress out of max and reports it; runs on the UI thread. */
	void update(int newProgress, int newMax, boolean fromUser) {
		invalidate();
		// With max 0 the reported scale is 0, so there is no division by zero.
		onProgressRefresh(newMax > 0 ? (float) newProgress / newMax : 0, fromUser);
	}

	void onProgressRefresh(float scale, boolean fromUser) {
	}

	/** Top of the filled part, in view coordinates. */
	int progressTop() {
		int track = getHeight() - getPaddingTop() - getPaddingBottom();
		// With a height of 200, paddings of 10 and progress 50 of 100, the track is 180 and the
		// top is 200-10-90=100. The integer division rounds down.
		return getHeight() - getPaddingBottom() - (max > 0 ? track * progress / max : 0);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (progressDrawable != null) {
			progressDrawable.setBounds(getPaddingLeft(), progressTop(),
					getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
			progressDrawable.draw(canvas);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.progress = progress;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		setProgress(saved.progress);
	}

	static class SavedState extends View.BaseSavedState {
		/**
		 * Used by Parcel to rebuild the state; the constructor reads progress after the superclass
		 * fields, the same order writeToParcel writes them.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		int progress;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			progress = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(progress);
		}
	}
}
