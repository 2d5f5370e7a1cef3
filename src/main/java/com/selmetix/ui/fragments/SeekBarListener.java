/*
 * Turns user changes on the seek bar into service seeks. A touch start sets scrubbing and resets
 * lastSeekOffset. Each user progress change maps the bar value to a track position and seeks to
 * it. A touch stop clears scrubbing and sets seekPosition back to -1.
 */
package com.selmetix.ui.fragments;

import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.SeekBar;

import com.selmetix.helpers.utils.MusicUtils;

final class SeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    SeekBarListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        fragment.lastSeekOffset = 0L;
        fragment.scrubbing = true;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        if (MusicUtils.mService == null) {
            return;
        }

        long now = SystemClock.elapsedRealtime();
        // lastSeekOffset holds the elapsed-realtime time of the last seek, so a second change in
        // the same millisecond is dropped.
        if (now - fragment.lastSeekOffset > 0L) {
            fragment.lastSeekOffset = now;
            // progress is measured in thousandths of the track duration
            fragment.seekPosition = fragment.duration * progress / 1000L;
            try {
                MusicUtils.mService.seek(fragment.seekPosition);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // When no drag is in progress, the display is refreshed at once and seekPosition is
            // reset to -1.
            if (!fragment.scrubbing) {
                fragment.refreshProgress();
                fragment.seekPosition = -1L;
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        fragment.seekPosition = -1L;
        fragment.scrubbing = false;
    }

    final AudioPlayerFragment fragment;
}
