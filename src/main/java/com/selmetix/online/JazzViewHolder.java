package com.selmetix.online;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.util.RoundProgressBar;

/**
 * Row view references for one list item; the byte marker taken by the second constructor is never
 * read.
 */
final class JazzViewHolder {
	FrameLayout itemLayout;
	ImageView coverView;
	TextView titleView;
	TextView singerView;
	RoundProgressBar progressBar;
	ImageView downloadIcon;
	final JazzAdapter adapter;

	private JazzViewHolder(JazzAdapter adapter) {
		this.adapter = adapter;
	}

	// Package-level entry point to the private constructor
	JazzViewHolder(JazzAdapter adapter, byte marker) {
		this(adapter);
	}

}
