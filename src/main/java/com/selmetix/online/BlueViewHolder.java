/*
 * Holds one list row's views plus its adapter; the download listeners read progressBar and
 * downloadIcon from it.
 */
package com.selmetix.online;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.util.RoundProgressBar;

final class BlueViewHolder {
    ImageView playIcon;
    ImageView downloadIcon;
    TextView singerView;
    TextView nameView;
    RoundProgressBar progressBar;
    FrameLayout container;
    final BlueAdapter adapter;

    BlueViewHolder(BlueAdapter adapter) {
        this.adapter = adapter;
    }
}
