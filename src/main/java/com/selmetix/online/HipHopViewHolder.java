/*
 * Carries no logic: the constructor stores only the owning adapter, leaving the six view fields
 * null until other code assigns them for a row.
 */
package com.selmetix.online;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.util.RoundProgressBar;

/**
 * Row view references for one list item.
 */
final class HipHopViewHolder {
	FrameLayout itemLayout;
	ImageView coverView;
	TextView titleView;
	TextView singerView;
	RoundProgressBar progressBar;
	ImageView downloadIcon;
	final HipHopAdapter adapter;

	HipHopViewHolder(HipHopAdapter adapter) {
		this.adapter = adapter;
	}

}
