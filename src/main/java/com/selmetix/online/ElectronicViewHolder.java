/*
 * Caches the views of one electronic song row; the download listeners swap downloadButton's icon
 * and pass progressBar to the download call.
 */
package com.selmetix.online;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.util.RoundProgressBar;

//使用viewholder优化自定义adapter
final class ElectronicViewHolder {
	TextView songNameView;
	TextView singerNameView;
	ImageView playIcon;
	ImageView downloadButton;
	RoundProgressBar progressBar;
	FrameLayout itemLayout;

	final ElectronicAdapter adapter;

	ElectronicViewHolder(ElectronicAdapter adapter) {
		this.adapter = adapter;
	}
}
