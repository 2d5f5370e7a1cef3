package com.selmetix.ui.fragments;

import android.view.View;

final class ToggleViewsRunnable implements Runnable {
	final BottomActionBarFragment bottomActionBarFragment;

	ToggleViewsRunnable(BottomActionBarFragment bottomActionBarFragment) {
		this.bottomActionBarFragment = bottomActionBarFragment;
	}

	@Override
	public final void run() {
		if (this.bottomActionBarFragment.controlsView.getVisibility() == 0) {
			this.bottomActionBarFragment.controlsView.setVisibility(View.GONE);
			this.bottomActionBarFragment.alternateView.setVisibility(View.VISIBLE);
			this.bottomActionBarFragment.fadeTo(this.bottomActionBarFragment.alternateView, 1.0F);
		} else {
			this.bottomActionBarFragment.alternateView.setVisibility(View.GONE);
			this.bottomActionBarFragment.controlsView.setVisibility(View.VISIBLE);
			this.bottomActionBarFragment.fadeTo(this.bottomActionBarFragment.controlsView, 1.0F);
		}
	}
}
