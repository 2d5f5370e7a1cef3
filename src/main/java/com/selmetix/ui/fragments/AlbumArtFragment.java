/*
 * Shows one album cover page and turns a downward drag on its header controls into an
 * "onCollapsed" broadcast. The player fragment writes the cover bitmap straight into albumArt once
 * the view exists.
 */
package com.selmetix.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmetix.R;
import com.umeng.analytics.MobclickAgent;

public class AlbumArtFragment extends Fragment implements
		View.OnTouchListener {

	private LinearLayout controlsLayout;

	/**
	 * Stays null until onCreateView runs, so callers check it before drawing.
	 */
	public ImageView albumArt;

	private int touchStartY;
	private int lastTouchY;

	private int dragOffset = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.audio_player_header, null);
		albumArt = (ImageView) root.findViewById(R.id.header_album_art);
		controlsLayout = (LinearLayout) root.findViewById(R.id.player_header);
		// onTouch returns true for every event, so this layout consumes all touches it receives.
		controlsLayout.setOnTouchListener(this);
		return root;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AlbumArtFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AlbumArtFragment");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// There is no break, so DOWN falls into the MOVE case, where the zero distance from the
		// start adds nothing.
		case MotionEvent.ACTION_DOWN:
			touchStartY = (int) event.getRawY();
			lastTouchY = (int) event.getRawY();
		case MotionEvent.ACTION_MOVE:

			int eventY = (int) event.getRawY();

			// Only movement below the start point is summed; for example, start 300, last 300, now
			// 340 adds 40.
			if (eventY - touchStartY > 0) {
				dragOffset += (eventY - lastTouchY);
				lastTouchY = eventY;
			}
			break;

		case MotionEvent.ACTION_UP:
			int touchEndY = (int) event.getRawY();

			// A downward swipe of at least 50px collapses the player
			if (touchStartY - touchEndY < 50 && touchEndY - touchStartY >= 50) {
				getActivity().sendBroadcast(new Intent("onCollapsed"));
			} else {
				// A short or upward swipe drops the summed drag.
				dragOffset = 0;
			}
			break;

		default:
			break;
		}
		return true;
	}

}
