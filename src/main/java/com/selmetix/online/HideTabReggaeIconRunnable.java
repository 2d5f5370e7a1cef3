/*
 * Runnable acting on one ActivityFragment's reggaeIcon when run.
 */
package com.selmetix.online;

import android.view.View;

final class HideTabReggaeIconRunnable implements Runnable {
	final ActivityFragment fragment;

	HideTabReggaeIconRunnable(ActivityFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Repeated runs leave the icon GONE; nothing here makes it visible again.
	 */
	@Override
	public final void run() {
		// Hides the reggae update icon.
		fragment.reggaeIcon.setVisibility(View.GONE);
	}
}
