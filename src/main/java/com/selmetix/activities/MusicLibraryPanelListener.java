package com.selmetix.activities;

import android.os.Build;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;

/**
 * Syncs the library's bottom bar, panel state and background layer with the sliding panel.
 */
final class MusicLibraryPanelListener implements PanelSlideListener {
	final MusicLibrary library;

	MusicLibraryPanelListener(MusicLibrary musicLibrary) {
		library = musicLibrary;
	}

	@Override
	public final void onPanelStateChanged(View view,
			SlidingUpPanelLayout.PanelState previousState,
			SlidingUpPanelLayout.PanelState newState) {
		// The background layer, which may be null, is cleared only in the settled COLLAPSED state.
		if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
			if (Build.VERSION.SDK_INT >= 19) {
				if (MusicLibrary.backgroundLayer != null)
					MusicLibrary.backgroundLayer.setBackground(null);
			} else {
				if (MusicLibrary.backgroundLayer != null)
					MusicLibrary.backgroundLayer.setBackground(null);
			}
		}
	}

	@Override
	public final void onPanelSlide(View view,
			float slideOffset) {
		// Offsets under 0.001 count as collapsed. Any other offset sets the library background. The
		// panel settles by itself: setting its state here, while it settles, aborts the settling,
		// which slides it again and calls back here without end.
		if (slideOffset < 0.001D) {
			library.bottomActionBar.onCollapsed();
		} else {
			MusicLibrary.setMusicLibraryBg();
			library.bottomActionBar.onExpanded();
		}
	}
}
