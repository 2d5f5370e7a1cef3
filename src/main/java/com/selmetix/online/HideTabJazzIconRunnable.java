package com.selmetix.online;

import android.view.View;

final class HideTabJazzIconRunnable implements Runnable {
	final ActivityFragment fragment;
	
	HideTabJazzIconRunnable(ActivityFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Hides the jazz update icon shown by JazzFragmentResponseListener.
		fragment.jazzIcon.setVisibility(View.GONE);
	}
}
