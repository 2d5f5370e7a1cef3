/*
 * Passes every tap on the view it is attached to straight to the bottom bar fragment's
 * startPlayback.
 */
package com.selmetix.ui.fragments;

import android.view.View;

final class BottomActionBarClickListener implements View.OnClickListener {
	final BottomActionBarFragment bottomActionBarFragment;

	BottomActionBarClickListener(BottomActionBarFragment bottomActionBarFragment) {
		this.bottomActionBarFragment = bottomActionBarFragment;
	}

	@Override
	public final void onClick(View view) {
		this.bottomActionBarFragment.startPlayback();
	}
}
