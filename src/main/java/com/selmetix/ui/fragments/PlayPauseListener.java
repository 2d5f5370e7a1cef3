package com.selmetix.ui.fragments;

import android.view.View;

final class PlayPauseListener implements android.view.View.OnClickListener {
    PlayPauseListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Every click goes to doPauseResume on the fragment, whichever view was clicked.
        AudioPlayerFragment.doPauseResume(fragment);
    }

    final AudioPlayerFragment fragment;
}
