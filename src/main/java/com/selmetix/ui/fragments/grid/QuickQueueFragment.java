/*
 * Builds a strip from a snapshot of the play queue once, in onCreateView, storing the needed
 * column indexes in static fields. onStart registers the receiver for the two playback broadcasts
 * and scrolls to the current queue position; onStop unregisters it. A tap passes the tapped
 * position straight to setQueuePosition.
 */
package com.selmetix.ui.fragments.grid;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.ui.adapters.QuickQueueAdapter;
import com.selmetix.ui.fragments.list.NowPlayingFragment;

/**
 * The play queue as a strip of tracks with album and artist art; the playing one is selected, a
 * tap plays another.
 */
public class QuickQueueFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Static and overwritten by each onCreateView, so every instance shares the indexes of the
	 * latest queue cursor.
	 */
	public static int mTitleIndex;
	public static int mArtistIndex;
	public static int mAlbumIndex;
	public static int mAlbumIdIndex;

	AbsListView queueView;
	QuickQueueAdapter adapter;

	private final BroadcastReceiver queueReceiver = new QuickQueueReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.quick_queue, container, false);
		// Rows follow queue order, and tracks missing from the media library are left out.
		Cursor cursor = NowPlayingFragment.getQueueCursor(getActivity());
		mTitleIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
		mArtistIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
		mAlbumIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
		mAlbumIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
		// The adapter gets empty from and to arrays, so no column-to-view mapping is passed to it.
		adapter = new QuickQueueAdapter(getActivity(), R.layout.quick_queue_items, cursor, new String[0],
				new int[0], 0);
		queueView = (AbsListView) root.findViewById(R.id.quick_queue_holder);
		queueView.setAdapter(adapter);
		queueView.setOnItemClickListener(this);
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter f = new IntentFilter();
		f.addAction("com.selmetix.metachanged");
		f.addAction("com.selmetix.playstatechanged");
		getActivity().registerReceiver(queueReceiver, f);
		// Runs on every start so the strip shows the current track after returning to the screen.
		queueView.setSelection(MusicUtils.getQueuePosition());
	}

	@Override
	public void onStop() {
		getActivity().unregisterReceiver(queueReceiver);
		super.onStop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The strip position is used as the queue index as it stands.
		MusicUtils.setQueuePosition(position);
	}
}
