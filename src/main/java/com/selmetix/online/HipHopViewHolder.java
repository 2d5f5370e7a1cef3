package com.selmetix.online;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.util.RoundProgressBar;

/**
 * Row view references for one list item; the byte marker taken by the second constructor is never
 * read.
 */
final class HipHopViewHolder {
	FrameLayout itemLayout;
	ImageView coverView;
	TextView titleView;
	TextView singerView;
	RoundProgressBar progressBar;
	ImageView downloadIcon;
	final HipHopAdapter adapter;

	private HipHopViewHolder(HipHopAdapter adapter) {
		this.adapter = adapter;
	}

	// Package-level entry point to the private constructor
	HipHopViewHolder(HipHopAdapter adapter, byte marker) {
		this(adapter);
	}

}
