package com.selmetix.ui.fragments;

import android.view.View;

final class RewindRepeatListener implements com.selmetix.ui.widgets.RepeatingImageButton.RepeatListener {
    RewindRepeatListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRepeat(View view, long duration, int repeatCount) {
        // The arguments go in as (repeatCount, duration), the reverse of onRepeat's order.
        AudioPlayerFragment.scanBackward(fragment, repeatCount, duration);
    }

    final AudioPlayerFragment fragment;
}
