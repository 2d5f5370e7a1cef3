/*
 * Swaps which of the fragment's two panels is shown. If progressContainer is visible it is hidden
 * and overlayContainer is shown; otherwise the reverse happens. The newly shown panel is then
 * passed to fadeView.
 */
package com.selmetix.ui.fragments;

import android.view.View;

final class ViewFlipRunnable implements Runnable {
    ViewFlipRunnable(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Afterwards exactly one container is visible, and the one just shown
        // goes to fadeView with 1.0.
        if (fragment.progressContainer.getVisibility() == View.VISIBLE) {
            // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
            fragment.progressContainer.setVisibility(View.GONE);
            fragment.overlayContainer.setVisibility(View.VISIBLE);
            AudioPlayerFragment.fadeView(fragment, fragment.overlayContainer, 1.0F);
        } else {
            fragment.overlayContainer.setVisibility(View.GONE);
            fragment.progressContainer.setVisibility(View.VISIBLE);
            AudioPlayerFragment.fadeView(fragment, fragment.progressContainer, 1.0F);
        }
    }

    final AudioPlayerFragment fragment;
}
