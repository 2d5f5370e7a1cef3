/*
 * Runnable holding one ActivityFragment and acting only on its rockIcon.
 */
package com.selmetix.online;

import android.view.View;

final class HideTabRockIconRunnable implements Runnable {
	final ActivityFragment fragment;
	
	HideTabRockIconRunnable(ActivityFragment fragment){
		this.fragment = fragment;
	}

	/**
	 * Touching the view requires the UI thread; extra runs change nothing.
	 */
	@Override
	public final void run() {
		// Hides the rock update icon.
		fragment.rockIcon.setVisibility(View.GONE);
	}
}
