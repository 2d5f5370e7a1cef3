package com.selmetix.ui.fragments;

import android.view.View;

final class RewindRepeatListener implements com.selmetix.ui.widgets.RepeatingImageButton.RepeatListener {
    RewindRepeatListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRepeat(View view, long l, int i) {
        // The arguments go in as (i, l), the reverse of the order onRepeat receives them.
        AudioPlayerFragment.scanBackward(fragment, i, l);
    }

    final AudioPlayerFragment fragment;
}
