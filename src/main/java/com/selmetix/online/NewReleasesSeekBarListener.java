/*
 * Seeks the New Releases player when the user drags the progress bar; progress is in milliseconds
 * because the bar's max is the track duration. The fromUser check ignores changes made in code,
 * such as the progress updater's.
 */
package com.selmetix.online;

import android.widget.SeekBar;

final class NewReleasesSeekBarListener implements
		SeekBar.OnSeekBarChangeListener {
	final NewReleasesActivity activity;
	NewReleasesSeekBarListener(NewReleasesActivity newReleasesActivity) {
		activity = newReleasesActivity;
	}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			if (activity.mediaPlayer != null) {
				activity.mediaPlayer.seekTo(progress);
			}
		}
	}
}
