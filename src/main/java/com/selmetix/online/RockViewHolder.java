/*
 * Holds the views of one Rock list row for reuse; DownloadClickListener updates its progressBar
 * and downloadButton when a download starts.
 */
package com.selmetix.online;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.util.RoundProgressBar;

final class RockViewHolder {
	final RockAdapter adapter;
	TextView titleView;
	TextView singerView;
	ImageView coverView;
	ImageView downloadButton;
	RoundProgressBar progressBar;
	FrameLayout container;

	RockViewHolder(RockAdapter adapter) {
		this.adapter = adapter;
	}
}
