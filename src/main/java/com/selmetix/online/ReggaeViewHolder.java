/*
 * Holds the views of one reggae row; the download listeners change downloadView's image and pass
 * progressBar to the download call.
 */
package com.selmetix.online;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.util.RoundProgressBar;

final class ReggaeViewHolder {

    FrameLayout rootLayout;

    TextView songNameView;

    TextView singerNameView;

    ImageView downloadView;

    ImageView iconView;

    RoundProgressBar progressBar;

    final ReggaeAdapter adapter;

    ReggaeViewHolder(ReggaeAdapter adapter){
        this.adapter = adapter;
    }
}
