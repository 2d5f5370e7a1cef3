package com.selmetix.activities;

/**
 * Mirrors the platform seek bar listener, but passes the VerticalSeekBar itself.
 */
public interface VerticalSeekBar$OnSeekBarChangeListener {
	void onProgressChanged(VerticalSeekBar seekBar, int progress,
                           boolean fromUser);
	void onStartTrackingTouch(VerticalSeekBar seekBar);
	void onStopTrackingTouch(VerticalSeekBar seekBar);
}
