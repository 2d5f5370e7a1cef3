/*
 * Draws RecentlyPlayFragment's recent-play list. It reads the fragment's recentList on every call
 * instead of keeping a copy, so a reload by RecentPlayMetaReceiver appears after
 * notifyDataSetChanged. Each row shows artwork, title and artist. The row whose position equals
 * selectedItem also shows four indicator images, animated while the service is playing. The
 * receiver moves that mark through setSelectItem and then calls notifyDataSetChanged to redraw.
 */
package com.selmetix.ui.fragments.list;

import android.graphics.drawable.AnimationDrawable;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.R;
import com.selmetix.bean.RecentPlayInfo;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.ui.fragments.list.RecentlyPlayFragment.ViewHolder;

final class RecentPlayAdapter extends BaseAdapter {

	final RecentlyPlayFragment fragment;
	/**
	 * -1 means no row is marked, because getView never receives a negative position.
	 */
	private int selectedItem = -1;

	RecentPlayAdapter(RecentlyPlayFragment owner) {
		super();
		this.fragment = owner;
	}

	public final int getCount() {
		// Returns 0 for both a null list and an empty list, so the list view draws nothing before
		// data exists.
		return fragment.recentList != null && fragment.recentList.size() > 0 ? fragment.recentList
				.size()
				: 0;
	}

	public final Object getItem(int position) {
		// Returns null when the list is null or empty. Otherwise it returns list.get(position).
		return fragment.recentList != null && fragment.recentList.size() > 0 ? fragment.recentList
				.get(position)
				: null;
	}

	public final long getItemId(int i) {
		// The position doubles as the row id.
		return i;
	}

	public final View getView(int position, View view, ViewGroup parent){
		final ViewHolder holder ;
		// Standard view recycling: the inflate and findViewById calls run only for a new row view.
		// A reused view brings its holder back through its tag.
		if (view == null) {
			holder = new ViewHolder(fragment);
			view = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.recent_play_list_item, parent, false);
			holder.albumArt = (ImageView) view.findViewById(R.id.icon);
			holder.titleView = (TextView) view
					.findViewById(R.id.artist_album_line_one);
			holder.artistView = (TextView) view
					.findViewById(R.id.artist_album_line_two);
			holder.indicator1 = (ImageView) view.findViewById(R.id.choice1);
			holder.indicator2 = (ImageView) view.findViewById(R.id.choice2);
			holder.indicator3 = (ImageView) view.findViewById(R.id.choice3);
			holder.indicator4 = (ImageView) view.findViewById(R.id.choice4);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// This guard repeats the getCount check, since the list can be replaced between layout
		// passes.
		if (fragment.recentList != null && fragment.recentList.size() > 0) {
			RecentPlayInfo recentPlayInfo = ((RecentPlayInfo) fragment.recentList
					.get(position));

			holder.albumArt.setImageBitmap(MusicUtils.getArtwork(
					fragment.getActivity(), recentPlayInfo.getId(),
					recentPlayInfo.getAlbumId(), false, true));
			holder.titleView.setText(recentPlayInfo.getTitle());
			holder.artistView.setText(recentPlayInfo.getArtist());
			// Only the marked row gets the animation drawables. Every other row takes the else
			// branch.
			if (selectedItem == position) {

				try {
					holder.indicator1
							.setImageResource(R.anim.playing_indicator1);
					holder.indicator2
							.setImageResource(R.anim.playing_indicator2);
					holder.indicator3
							.setImageResource(R.anim.playing_indicator3);
					holder.indicator4
							.setImageResource(R.anim.playing_indicator4);
					AnimationDrawable anim1 = (AnimationDrawable) holder.indicator1
							.getDrawable();
					AnimationDrawable anim2 = (AnimationDrawable) holder.indicator2
							.getDrawable();
					AnimationDrawable anim3 = (AnimationDrawable) holder.indicator3
							.getDrawable();
					AnimationDrawable anim4 = (AnimationDrawable) holder.indicator4
							.getDrawable();
					// isPlaying is a remote call, which is why RemoteException is caught. A
					// running animation shows playback; a paused one is frozen on its current
					// frame.
					if (MusicUtils.mService.isPlaying()) {
						anim1.start();
						anim2.start();
						anim3.start();
						anim4.start();
					} else {
						anim1.stop();
						anim2.stop();
						anim3.stop();
						anim4.stop();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// A recycled view may still carry the indicators of a row that was marked earlier.
				// Resource 0 clears them.
				holder.indicator1.setImageResource(0);
				holder.indicator2.setImageResource(0);
				holder.indicator3.setImageResource(0);
				holder.indicator4.setImageResource(0);
			}
		}
		return view;
	}

	public final void setSelectItem(int selectedPosition) {
		// This only stores the index. The caller must call notifyDataSetChanged so the rows are
		// redrawn.
		this.selectedItem = selectedPosition;

	}

}
