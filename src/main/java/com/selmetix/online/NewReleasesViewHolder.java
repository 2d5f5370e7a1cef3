/*
 * Per-row view references for the New Releases list; the download listeners pass progressBar to
 * the download call and swap downloadButton's image once a download starts.
 */
package com.selmetix.online;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.util.RoundProgressBar;

/**
 * Holds one row's views.
 */
final class NewReleasesViewHolder {
	TextView title;
	TextView singer;
	ImageView downloadButton;
	ImageView playIcon;
	RoundProgressBar progressBar;
	FrameLayout container;
	final NewReleasesAdapter adapter;
	NewReleasesViewHolder(NewReleasesAdapter newReleasesAdapter){
		adapter = newReleasesAdapter;
	}
}
