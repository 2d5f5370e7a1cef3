/*
 * Moves the dialog's title panel along with the sleep slider and shows the minute count, progress
 * + 1, in the title text.
 */
package com.selmetix.activities;

import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;

final class SleepTimerSeekListener implements SeekBar.OnSeekBarChangeListener {
	final SleepTimerDialogListener parent;

	SleepTimerSeekListener(SleepTimerDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar,
			int progress, boolean fromUser) {
		// Dividing by 99 maps progress 99 to the full trackWidth. For example, progress 50 with a
		// trackWidth of 702 ends about 354 px in.
		parent.library.slideAnimation = new TranslateAnimation(
				parent.library.slideOffset, parent.library.trackWidth
						* progress / 99, 0.0F, 0.0F);
		// fillAfter keeps the panel at the end position once the 200 ms slide finishes.
		parent.library.slideAnimation.setFillAfter(true);
		parent.library.slideAnimation.setDuration(200L);
		parent.library.panelLayout
				.startAnimation(parent.library.slideAnimation);
		parent.library.titleText.setText(String.valueOf(progress + 1));
		// Stores the end position so the next slide starts where this one stopped; without it,
		// each move would start from a stale offset.
		parent.library.slideOffset = (parent.library.trackWidth * progress / 99);
	}
}
