/*
 * Keeps RecentlyPlayFragment in step with playback through the four actions that the fragment
 * registers. pause_play marks the entry whose title and artist match the current track. prev and
 * next move the fragment's selectedPosition by one, wrapping at the ends, and mark that row.
 * meta_change reloads the list, rebuilds the per-entry cursors and the merged cursor, then marks
 * the current track again. The receiver writes straight into the fragment's package-private
 * fields. It checks the adapter for null because broadcasts can arrive after onCreate but before
 * onActivityCreated creates the adapter.
 */
package com.selmetix.ui.fragments.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.selmetix.MusicApplication;
import com.selmetix.bean.RecentPlayInfo;
import com.selmetix.helpers.utils.MusicUtils;

import java.util.Collections;

final class RecentPlayMetaReceiver extends BroadcastReceiver {

	final RecentlyPlayFragment fragment;

	RecentPlayMetaReceiver(RecentlyPlayFragment owner) {
		super();
		this.fragment = owner;
	}

	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (action.equals("com.selmetix.recent_play_pause_play")) {
				if (fragment.recentList != null
						&& fragment.recentList.size() > 0) {
					// The loop does not stop at the first match, so when several entries match,
					// the last one stays marked. With no match, the earlier mark stays as it was.
					// This branch does not change selectedPosition.
					for (int i = 0; i < fragment.recentList.size(); i++) {
						if (((RecentPlayInfo) fragment.recentList.get(i))
								.getTitle().equals(MusicUtils.getTrackName())
								&& ((RecentPlayInfo) fragment.recentList.get(i))
										.getArtist().equals(
												MusicUtils.getArtistName())) {
							if (fragment.adapter != null) {
								fragment.adapter.setSelectItem(i);
								fragment.adapter.notifyDataSetChanged();
							}
						}
					}
				}
			} else if (action.equals("com.selmetix.recent_play_prev")) {
				if (fragment.recentList != null
						&& fragment.recentList.size() > 0) {
					// Wraps from the first row to the last. For example, with 5 entries, position
					// 0 becomes 4 and position 3 becomes 2.
					if (fragment.selectedPosition == 0) {
						fragment.selectedPosition = fragment.recentList.size() - 1;
					} else {
						fragment.selectedPosition--;
					}
					if (fragment.adapter != null) {
						fragment.adapter
								.setSelectItem(fragment.selectedPosition);
						fragment.adapter.notifyDataSetChanged();
					}

				}
			} else if (action.equals("com.selmetix.recent_play_next")) {
				if (fragment.recentList != null
						&& fragment.recentList.size() > 0) {
					// Wraps from the last row to the first. For example, with 5 entries, position
					// 4 becomes 0 and position 1 becomes 2.
					if (fragment.selectedPosition == fragment.recentList.size() - 1) {
						fragment.selectedPosition = 0;
					} else {
						fragment.selectedPosition++;
					}
					if (fragment.adapter != null) {
						fragment.adapter
								.setSelectItem(fragment.selectedPosition);
						fragment.adapter.notifyDataSetChanged();
					}

				}
			} else if (action.equals("com.selmetix.recent_play_meta_change")) {
				// Rebuilds the data the same way as RecentlyPlayFragment.onCreate, including the
				// in-place reversal, closing the old mergedCursor and with it the old cursors. If
				// the new list is empty, they are kept.
				fragment.recentList = MusicApplication.getRecentList();
				// Stores the new list size under "recent_add_songs_count", as onCreate does.
				PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("recent_add_songs_count", fragment.recentList.size()).commit();
				if (fragment.recentList != null
						&& fragment.recentList.size() > 0) {
					Collections.reverse(fragment.recentList);
					if (fragment.mergedCursor != null) {
						fragment.mergedCursor.close();
					}
					// One query per entry selects at most the single row with that _id. The merged
					// rows therefore follow the reversed list order, which onItemClick relies on
					// when it passes a list position to playAll.
					fragment.cursors = new Cursor[fragment.recentList.size()];
					for (int i = 0; i < fragment.recentList.size(); i++) {
						long id = ((RecentPlayInfo) fragment.recentList.get(i))
								.getId();
						fragment.cursors[i] = fragment
								.getActivity()
								.getContentResolver()
								.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
										new String[] { MediaStore.Audio.Media._ID,
												MediaStore.Audio.Media.TITLE,
												MediaStore.Audio.Media.ALBUM,
												MediaStore.Audio.Media.ARTIST },
										"_id= ?",
										new String[] { String.valueOf(id) },
										MediaStore.Audio.Media.TITLE_KEY
												+ " DESC");
					}

					fragment.mergedCursor = new MergeCursor(fragment.cursors);
				}
				// This runs for an empty list too, so the view refreshes either way.
				if (fragment.adapter != null) {
					fragment.adapter.notifyDataSetChanged();
				}
				// The rows have moved, so the current song is marked again where it now stands.
				onReceive(context, new Intent("com.selmetix.recent_play_pause_play"));
			}
		}
	}
}
