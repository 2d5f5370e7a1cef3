/*
 * Shows recently played songs and plays one when tapped. onCreate loads the list, reverses it and
 * builds one MediaStore cursor per entry, merged in list order. The list, cursors, adapter and
 * selectedPosition are package-private so that RecentPlayAdapter and RecentPlayMetaReceiver can
 * read and rewrite them. The receiver is registered in onCreate and unregistered in onDestroy,
 * while the adapter exists only from onActivityCreated onwards.
 */
package com.selmetix.ui.fragments.list;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetix.MusicApplication;
import com.selmetix.R;
import com.selmetix.bean.RecentPlayInfo;
import com.selmetix.helpers.utils.MusicUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

public class RecentlyPlayFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	RecentPlayAdapter adapter;
	/**
	 * Shared by reference with the adapter and the receiver. The receiver replaces and reverses it
	 * on meta_change.
	 */
	ArrayList recentList;
	/**
	 * Its rows follow the order of recentList. It is null while the list is empty.
	 */
	public Cursor mergedCursor;
	/**
	 * -1 until a row is tapped. The receiver moves it on prev and next.
	 */
	int selectedPosition = -1;
	Cursor[] cursors;

	/**
	 * Created once with the fragment, so the same instance is both registered and unregistered.
	 */
	private BroadcastReceiver receiver = new RecentPlayMetaReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recentList = MusicApplication.getRecentList();
		// Saves the list size under "recent_add_songs_count". RecentPlayMetaReceiver writes the
		// same key on reload.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("recent_add_songs_count", recentList.size()).commit();

		if (recentList != null && recentList.size() > 0) {
			// The cursors are built after the reversal, so row i of the merged cursor belongs to
			// list entry i.
			Collections.reverse(recentList);
			cursors = new Cursor[recentList.size()];
			for (int i = 0; i < recentList.size(); i++) {
				long id = ((RecentPlayInfo) recentList.get(i)).getId();
				cursors[i] = getActivity().getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Media._ID,
								MediaStore.Audio.Media.TITLE,
								MediaStore.Audio.Media.ALBUM,
								MediaStore.Audio.Media.ARTIST }, "_id= ?",
						new String[] { String.valueOf(id) },
						MediaStore.Audio.Media.TITLE_KEY + " DESC");
			}

			// The merged cursor owns the per-entry cursors from here on.
			mergedCursor = new MergeCursor(cursors);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selmetix.recent_play_meta_change");
		filter.addAction("com.selmetix.recent_play_pause_play");
		filter.addAction("com.selmetix.recent_play_prev");
		filter.addAction("com.selmetix.recent_play_next");
		// This is unregistered in onDestroy. On meta_change the receiver reloads the list and
		// rebuilds the cursors; the others move the playing mark.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.recently_play_fragment,
				container, false);
		listView = (ListView) root.findViewById(R.id.listview);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is created only here, after the view exists. Until then the receiver's null
		// checks skip it.
		adapter = new RecentPlayAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The list has no header, so the list position is passed to playAll unchanged.
			MusicUtils.playAll(getActivity(), mergedCursor, position);
			// Set only when playAll does not throw. A failed start leaves the previous selection
			// in place.
			this.selectedPosition = position;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start and page end calls are paired across onResume and onPause.
		MobclickAgent.onPageStart("RecentlyPlayFragment");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RecentlyPlayFragment");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate. After this, no broadcast can touch the closed
		// cursor.
		getActivity().unregisterReceiver(receiver);
		// Closing the merged cursor closes the per-entry cursors too.
		if (mergedCursor != null) {
			mergedCursor.close();
		}
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById. RecentPlayAdapter
	 * stores it as the row view's tag.
	 */
	public static final class ViewHolder {
		ImageView albumArt;
		TextView titleView;
		TextView artistView;
		ImageView indicator1;
		ImageView indicator2;
		ImageView indicator3;
		ImageView indicator4;
		final RecentlyPlayFragment fragment;

		public ViewHolder(RecentlyPlayFragment recentlyPlayFragment) {
			this.fragment = recentlyPlayFragment;
		}
	}
}
