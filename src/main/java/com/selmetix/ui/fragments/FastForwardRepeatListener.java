package com.selmetix.ui.fragments;

import android.view.View;

final class FastForwardRepeatListener implements com.selmetix.ui.widgets.RepeatingImageButton.RepeatListener {
    FastForwardRepeatListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRepeat(View view, long duration, int repeatCount) {
        // The arguments go in as (repeatCount, duration), the reverse of onRepeat's order.
        AudioPlayerFragment.scanForward(fragment, repeatCount, duration);
    }

    final AudioPlayerFragment fragment;
}
