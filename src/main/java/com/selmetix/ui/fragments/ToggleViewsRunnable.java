/*
 * Swaps the bottom bar between its playback controls and the queue overlay. Whichever of the two
 * is visible is set to GONE, and the other is shown and faded to full opacity with the fragment's
 * fadeTo. Only controlsContainer's visibility is checked, so if both views are hidden the controls
 * are the ones shown.
 */
package com.selmetix.ui.fragments;

import android.view.View;

final class ToggleViewsRunnable implements Runnable {
	final BottomActionBarFragment bottomActionBarFragment;

	ToggleViewsRunnable(BottomActionBarFragment bottomActionBarFragment) {
		this.bottomActionBarFragment = bottomActionBarFragment;
	}

	@Override
	public final void run() {
		if (this.bottomActionBarFragment.controlsContainer.getVisibility() == View.VISIBLE) {
			this.bottomActionBarFragment.controlsContainer.setVisibility(View.GONE);
			this.bottomActionBarFragment.queueOverlay.setVisibility(View.VISIBLE);
			this.bottomActionBarFragment.fadeTo(this.bottomActionBarFragment.queueOverlay, 1.0F);
		} else {
			this.bottomActionBarFragment.queueOverlay.setVisibility(View.GONE);
			this.bottomActionBarFragment.controlsContainer.setVisibility(View.VISIBLE);
			this.bottomActionBarFragment.fadeTo(this.bottomActionBarFragment.controlsContainer, 1.0F);
		}
	}
}
