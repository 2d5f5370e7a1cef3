/*
 * Holds the views of one popular-music row; the download listeners change downloadView's image and
 * pass progressBar to the download call.
 */
package com.selmetix.online;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.util.RoundProgressBar;

final class PopularViewHolder {

    FrameLayout rootLayout;

    TextView songNameView;

    TextView singerNameView;

    ImageView downloadView;

    ImageView iconView;

    RoundProgressBar progressBar;

    final PopularMusicAdapter adapter;

    PopularViewHolder(PopularMusicAdapter adapter){
        this.adapter = adapter;
    }
}
