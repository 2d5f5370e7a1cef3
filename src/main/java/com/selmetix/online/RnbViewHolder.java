/*
 * Holds the views of one RnB list row, so the adapter and the download listeners can reach that
 * row's progress bar and download icon without looking them up.
 */
package com.selmetix.online;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.util.RoundProgressBar;

final class RnbViewHolder
{
  FrameLayout downloadLayout;
  ImageView downloadButton;
  ImageView licenseButton;
  TextView songName;
  TextView singerName;
  RoundProgressBar progressBar;
  final RnbAdapter adapter;

  RnbViewHolder(RnbAdapter rnbAdapter)
  {
    this.adapter = rnbAdapter;
  }
}
