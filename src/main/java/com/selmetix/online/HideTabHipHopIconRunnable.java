package com.selmetix.online;

import android.view.View;

final class HideTabHipHopIconRunnable implements Runnable {
	final ActivityFragment fragment;
	
	HideTabHipHopIconRunnable(ActivityFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Hides the hip-hop update icon shown by HipHopFragmentResponseListener.
		fragment.hipHopIcon.setVisibility(View.GONE);
	}
}
