/*
 * Opens EqActivity on click, using the fragment's host activity as the Intent context and starting
 * it through the fragment.
 */
package com.selmetix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.selmetix.activities.EqActivity;

final class EqualizerLaunchListener implements android.view.View.OnClickListener {
    EqualizerLaunchListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), EqActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * Kept so each click can reach the fragment's activity and launch the screen from it.
     */
    final AudioPlayerFragment fragment;
}
