/*
 * The toggle follows the fragment's isFavorite flag rather than reading the stored favorites. That
 * flag must match the stored state for the current audioId, or a tap adds a track that is already
 * a favorite, or removes one that is not.
 */
package com.selmetix.ui.fragments;

import android.view.View;
import android.widget.Toast;

import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Adds the current track to or removes it from favorites
 *
 */
final class FavoriteButtonClickListener implements View.OnClickListener {
	final BottomActionBarFragment bottomActionBarFragment;

	FavoriteButtonClickListener(BottomActionBarFragment bottomActionBarFragment) {
		this.bottomActionBarFragment = bottomActionBarFragment;
	}

	@Override
	public final void onClick(View view) {
		try {

			// The icon and the flag change before the storage call. If addToFavorites throws, the
			// catch only logs, and the button already shows the new state.
			if (!bottomActionBarFragment.isFavorite) {
				bottomActionBarFragment.favoriteButton.setImageResource(R.drawable.holo_dark_favorite_selected);
				bottomActionBarFragment.isFavorite = true;
				MusicUtils.addToFavorites(bottomActionBarFragment.getActivity(), bottomActionBarFragment.audioId);
				Toast.makeText(bottomActionBarFragment.getActivity(), "Add to favorites", Toast.LENGTH_LONG).show();
				// Only the add path records an analytics event.
				MobclickAgent.onEvent(bottomActionBarFragment.getActivity(), "music_interface_para", "add_to_favorites");

			} else {
				// The remove path mirrors the add path: the icon and the flag change first, then
				// the stored entry is removed for the same audioId.
				bottomActionBarFragment.favoriteButton.setImageResource(R.drawable.holo_dark_favorite_normal);
				bottomActionBarFragment.isFavorite = false;
				MusicUtils.removeFromFavorites(bottomActionBarFragment.getActivity(), bottomActionBarFragment.audioId);
				Toast.makeText(bottomActionBarFragment.getActivity(), "Delete from favorites", Toast.LENGTH_LONG).show();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
