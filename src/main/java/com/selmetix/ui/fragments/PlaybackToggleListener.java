package com.selmetix.ui.fragments;

import android.view.View;

final class PlaybackToggleListener implements android.view.View.OnClickListener {
    PlaybackToggleListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Every click goes to access$4800, and the clicked view is ignored.
        AudioPlayerFragment.access$4800(fragment);
    }

    final AudioPlayerFragment fragment;
}
