package com.selmetix.activities;

import android.os.Build;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;

/**
 * Keeps the tracks browser's padding, panel state and track backgrounds in step with the sliding
 * panel.
 */
final class TracksBrowserPanelListener implements PanelSlideListener {
	final TracksBrowser browser;

	TracksBrowserPanelListener(TracksBrowser tracksBrowser) {
		browser = tracksBrowser;
	}

	@Override
	public final void onPanelStateChanged(View view,
			SlidingUpPanelLayout.PanelState previousState,
			SlidingUpPanelLayout.PanelState newState) {
		// Top padding is applied only in the settled EXPANDED state. Collapsing clears it and
		// drops both track backgrounds, each of which may be null.
		if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
			browser.contentLayout.setPadding(0, browser.contentPaddingTop, 0, 0);
		}
		if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
			browser.contentLayout.setPadding(0, 0, 0, 0);
			if (TracksBrowser.trackBackground != null)
				TracksBrowser.trackBackground.setBackground(null);
			if (Build.VERSION.SDK_INT >= 19) {
				if (TracksBrowser.trackBackgroundAlt != null)
					TracksBrowser.trackBackgroundAlt.setBackground(null);
			} else {
				if (TracksBrowser.trackBackgroundAlt != null)
					TracksBrowser.trackBackgroundAlt.setBackground(null);
			}
		}
	}

	@Override
	public final void onPanelSlide(View view,
			float slideOffset) {
		// Offsets under 0.001 count as collapsed. Any other offset, however small, sets the track
		// background. The panel settles by itself: setting its state here, while it settles,
		// aborts the settling, which slides it again and calls back here without end.
		if (slideOffset < 0.001D) {
			browser.panelCallbacks.onCollapsed();
		} else {
			TracksBrowser.setMusicTrackBg();
			browser.panelCallbacks.onExpanded();
		}
		// Below 0.98 the top padding is removed again, so it only returns through the EXPANDED
		// state callback.
		if (slideOffset < 0.98D)
			browser.contentLayout.setPadding(0, 0, 0, 0);
	}
}
