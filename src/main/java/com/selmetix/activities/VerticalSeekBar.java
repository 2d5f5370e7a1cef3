/*
 * A vertical seek bar that passes progress and touch-tracking events from the AbsVerticalSeekBar
 * hooks to one optional listener. Each override checks whether a listener is set and passes itself
 * as the source. Only one listener is held at a time, and setting another replaces it.
 */
package com.selmetix.activities;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalSeekBar extends AbsVerticalSeekBar {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress,
				boolean fromUser);
		void onStartTrackingTouch(VerticalSeekBar seekBar);
		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}
	
	private OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context) {
		this(context, null);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		// Without an explicit style, construction uses the platform seekBarStyle attribute.
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	final void onProgressRefresh(float scale, boolean fromUser) {
		super.onProgressRefresh(scale,fromUser);
		if (this.listener != null) {
			this.listener.onProgressChanged(this, getProgress() , fromUser);
		}
	}
	
	/**
	 * Passing null removes the listener, and the null checks then turn every callback into a
	 * no-op.
	 */
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
		this.listener = onSeekBarChangeListener;
	}

	@Override
	final void onStartTrackingTouch() {
		if(this.listener != null){
			this.listener.onStartTrackingTouch(this);
		}
	}

	@Override
	final void onStopTrackingTouch() {
		if(this.listener != null){
			this.listener.onStopTrackingTouch(this);
		}
	}

}
