package com.selmetix.ui.fragments;

import android.view.View;

final class ShuffleToggleListener implements android.view.View.OnClickListener {
    ShuffleToggleListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Every click goes to toggleShuffle, and the clicked view is ignored.
        AudioPlayerFragment.toggleShuffle(fragment);
    }

    final AudioPlayerFragment fragment;
}
