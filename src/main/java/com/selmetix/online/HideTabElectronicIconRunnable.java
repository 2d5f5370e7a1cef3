package com.selmetix.online;

import android.view.View;

final class HideTabElectronicIconRunnable implements Runnable {
	final ActivityFragment fragment;

	HideTabElectronicIconRunnable(ActivityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Hides the electronic update icon shown by ElectronicFragmentResponseListener.
		fragment.electronicIcon.setVisibility(View.GONE);
	}
}
