/*
 * Toggles the current track's favorite state on each click. It flips fragment.isFavorite, swaps
 * the button icon, and adds fragment.audioId to or removes it from the stored favorites through
 * MusicUtils, then shows a toast. Only the add path also logs an analytics event.
 */
package com.selmetix.ui.fragments;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;
import com.umeng.analytics.MobclickAgent;

final class FavoriteToggleListener implements android.view.View.OnClickListener {
    FavoriteToggleListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (!fragment.isFavorite) {
                // Screens at or below DENSITY_HIGH get the mini icon and denser screens get the
                // full-size one. The else branch follows the same rule.
                if (fragment.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
                    fragment.favoriteButton.setImageResource(R.drawable.btn_favorite_added_mini);
                } else {
                    fragment.favoriteButton.setImageResource(R.drawable.btn_favorite_added);
                }
                // Any exception from here on is caught and printed, and the icon and flag keep the
                // change they already made.
                fragment.isFavorite = true;
                MusicUtils.addToFavorites(fragment.getActivity(), fragment.audioId);
                Toast.makeText(fragment.getActivity(), "Add to favorites", Toast.LENGTH_LONG).show();
                MobclickAgent.onEvent(fragment.getActivity(), "music_interface_para", "add_to_favorites");
            } else {
                if (fragment.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
                    fragment.favoriteButton.setImageResource(R.drawable.btn_favorite_mini);
                } else {
                    fragment.favoriteButton.setImageResource(R.drawable.btn_favorite);
                }
                fragment.isFavorite = false;
                MusicUtils.removeFromFavorites(fragment.getActivity(), fragment.audioId);
                Toast.makeText(fragment.getActivity(), "Delete from favorites", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final AudioPlayerFragment fragment;
}
