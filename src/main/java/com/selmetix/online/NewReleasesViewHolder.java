package com.selmetix.online;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.util.RoundProgressBar;

/**
 * Holds one row's views. The byte argument is unused; it only selects the constructor that
 * forwards to the private one.
 */
final class NewReleasesViewHolder {
	TextView title;
	TextView singer;
	ImageView downloadButton;
	ImageView playIcon;
	RoundProgressBar progressBar;
	FrameLayout container;
	final NewReleasesAdapter adapter;
	private NewReleasesViewHolder(NewReleasesAdapter newReleasesAdapter){
		adapter = newReleasesAdapter;
	}

	NewReleasesViewHolder(NewReleasesAdapter newReleasesAdapter, byte marker){
		this(newReleasesAdapter);
	}
}
