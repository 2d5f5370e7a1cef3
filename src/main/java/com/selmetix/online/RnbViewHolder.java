package com.selmetix.online;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.util.RoundProgressBar;

/**
 * View references for one row. Only the adapter is set here, and the view fields start null.
 */
final class RnbViewHolder
{
  FrameLayout container;
  ImageView downloadButton;
  ImageView playIcon;
  TextView nameView;
  TextView singerView;
  RoundProgressBar progressBar;
  final RnbAdapter adapter;

  RnbViewHolder(RnbAdapter paramRnbAdapter)
  {
    this.adapter = paramRnbAdapter;
  }
}
