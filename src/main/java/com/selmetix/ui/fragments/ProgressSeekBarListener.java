/*
 * Maps seek bar drags to seeks in the playback service. It shares scrubbing, lastSeekTime and
 * seekPosition with the fragment.
 */
package com.selmetix.ui.fragments;

import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.SeekBar;

import com.selmetix.helpers.utils.MusicUtils;

final class ProgressSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
	final BottomActionBarFragment bottomActionBarFragment;

	ProgressSeekBarListener(BottomActionBarFragment bottomActionBarFragment) {
		this.bottomActionBarFragment = bottomActionBarFragment;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// Zeroing the last seek time lets the first move of a new drag seek at once, since elapsed
		// real time is then well past 250 ms.
		bottomActionBarFragment.lastSeekTime = 0L;
		bottomActionBarFragment.scrubbing = true;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (!fromUser || MusicUtils.mService == null) {
			return;
		}
		long now = SystemClock.elapsedRealtime();
		// Seeks are throttled to at most one per 250 ms, so moves in between are dropped.
		if (now - bottomActionBarFragment.lastSeekTime > 250L) {
			bottomActionBarFragment.lastSeekTime = now;
			// Progress is read as parts per thousand of the duration: a progress of 500 on a
			// 240000 ms track gives 120000.
			bottomActionBarFragment.seekPosition = progress * bottomActionBarFragment.duration / 1000L;
			try {
				MusicUtils.mService.seek(bottomActionBarFragment.seekPosition);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
			// When no touch drag is in progress, the display refreshes at once and seekPosition
			// goes back to -1. The value -1 is also set when a drag stops.
			if (!bottomActionBarFragment.scrubbing) {
				bottomActionBarFragment.refreshProgress();
				bottomActionBarFragment.seekPosition = -1;
			}
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		bottomActionBarFragment.seekPosition = -1;
		bottomActionBarFragment.scrubbing = false;
	}
}
