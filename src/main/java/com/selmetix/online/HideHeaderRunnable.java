package com.selmetix.online;

import android.view.View;

final class HideHeaderRunnable implements Runnable {
	final ActivityFragment fragment;
	
	HideHeaderRunnable(ActivityFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Hides the rock update icon.
		fragment.rockIcon.setVisibility(View.GONE);
	}
}
