package com.selmetix.ui.fragments.list;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of one recent-play row. It is stored as the row's tag so that recycled
 * rows skip findViewById.
 */
public final class RecentlyPlayFragment$ViewHolder {
	ImageView albumArt;
    TextView titleView;
    TextView artistView;
    ImageView indicator1;
    ImageView indicator2;
    ImageView indicator3;
    ImageView indicator4;
    final RecentlyPlayFragment fragment;
    
	public RecentlyPlayFragment$ViewHolder(RecentlyPlayFragment recentlyPlayFragment) {
		this.fragment = recentlyPlayFragment;
	}
}
