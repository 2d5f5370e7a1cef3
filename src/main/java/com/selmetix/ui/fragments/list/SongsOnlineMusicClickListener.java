/*
 * Click handler for the online music header in SongsFragment. It opens OnlineMusicActivity through
 * the fragment.
 */
package com.selmetix.ui.fragments.list;

import android.content.Intent;
import android.view.View;

import com.selmetix.online.OnlineMusicActivity;

final class SongsOnlineMusicClickListener implements View.OnClickListener {

	final SongsFragment fragment;

	SongsOnlineMusicClickListener(SongsFragment owner) {
		super();
		this.fragment = owner;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(),
				OnlineMusicActivity.class);
		fragment.startActivity(intent);
	}
}
