package com.selmetix.ui.fragments.list;

import android.content.Intent;
import android.view.View;

import com.selmetix.online.OnlineMusicActivity;

/**
 * Handles clicks on the header row of SongsFragment's list by opening OnlineMusicActivity.
 */
final class SongsOnlineMusicClickListener implements View.OnClickListener {

	final SongsFragment fragment;

	SongsOnlineMusicClickListener(SongsFragment songsfragment) {
		super();
		this.fragment = songsfragment;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(),
				OnlineMusicActivity.class);
		fragment.startActivity(intent);
	}
}
