/*
 * Deferred task acting on one ActivityFragment's blueIcon when run.
 */
package com.selmetix.online;

import android.view.View;

final class HideTabBlueIconRunnable implements Runnable {
	final ActivityFragment fragment;

	HideTabBlueIconRunnable(ActivityFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * View changes must run on the UI thread; GONE also frees the icon's layout space.
	 */
	@Override
	public final void run() {
		// Hides the blues update icon.
		fragment.blueIcon.setVisibility(View.GONE);
	}
}
