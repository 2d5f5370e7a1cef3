/*
 * Sends every click to AudioPlayerFragment.cycleRepeat for the held fragment, whichever view was
 * clicked.
 */
package com.selmetix.ui.fragments;

import android.view.View;

final class RepeatCycleListener implements View.OnClickListener {
    RepeatCycleListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AudioPlayerFragment.cycleRepeat(fragment);
    }

    final AudioPlayerFragment fragment;
}
