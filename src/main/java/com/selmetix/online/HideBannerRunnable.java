package com.selmetix.online;

import android.view.View;

final class HideBannerRunnable implements Runnable {
	final ActivityFragment fragment;

	HideBannerRunnable(ActivityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Hides the reggae update icon.
		fragment.reggaeIcon.setVisibility(View.GONE);
	}
}
