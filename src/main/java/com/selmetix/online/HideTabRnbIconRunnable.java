/*
 * Task that sets an ActivityFragment's rnbIcon to GONE when run.
 */
package com.selmetix.online;

import android.view.View;

final class HideTabRnbIconRunnable implements Runnable {
	final ActivityFragment fragment;

	HideTabRnbIconRunnable(ActivityFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * GONE removes the icon from layout, so nearby views may shift into its space.
	 */
	@Override
	public final void run() {
		// Hides the R&B update icon.
		fragment.rnbIcon.setVisibility(View.GONE);
	}
}
