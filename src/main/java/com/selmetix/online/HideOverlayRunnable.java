package com.selmetix.online;

import android.view.View;

final class HideOverlayRunnable implements Runnable {
	final ActivityFragment fragment;
	
	HideOverlayRunnable(ActivityFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Hides the jazz update icon shown by JazzFragmentResponseListener.
		fragment.jazzIcon.setVisibility(View.GONE);
	}
}
