/*
 * Turns a touch that starts on a row's drag handle into a move of that row. onTouch records the
 * start row on ACTION_DOWN, keeps claiming the gesture while the finger moves, and on ACTION_UP
 * hands the start and end positions to the subclass's drop. onCreateView calls setupFragmentData,
 * where subclasses fill mAdapter, after mListView is found and before the adapter is attached. The
 * receiver is registered in onStart and unregistered in onStop, so it gets broadcasts only between
 * those calls.
 */
package com.selmetix.ui.fragments.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selmetix.R;

/**
 * A list whose rows can be dragged by their handle (R.id.listview_drag_handle) to another place;
 * it redraws on every playback broadcast.
 */
public abstract class DragSortListViewFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnTouchListener {

	protected ListView mListView;
	protected SimpleCursorAdapter mAdapter;

	private final BroadcastReceiver dataReceiver = new DragSortDataReceiver(this);
	/**
	 * Position where the current drag began, or -1 when no drag is under way; it is reset at the
	 * start and at the end of every gesture.
	 */
	private int dragFrom = -1;

	/** Sets mAdapter. */
	protected abstract void setupFragmentData();

	/** A row dragged from one place to another. */
	protected abstract void drop(int from, int to);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.dragsort_listview, container, false);
		mListView = (ListView) root.findViewById(R.id.list_view);
		// Runs after mListView is set and before setAdapter, so subclasses can use the list view
		// and must have set mAdapter by the next line.
		setupFragmentData();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnTouchListener(this);
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter f = new IntentFilter();
		f.addAction("com.selmetix.metachanged");
		f.addAction("com.selmetix.playstatechanged");
		getActivity().registerReceiver(dataReceiver, f);
	}

	@Override
	public void onStop() {
		getActivity().unregisterReceiver(dataReceiver);
		super.onStop();
	}

	/**
	 * A touch that starts on a row's handle is a drag: it ends on the row under the finger.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int position = mListView.pointToPosition(x, y);
			dragFrom = -1;
			if (position != ListView.INVALID_POSITION) {
				// pointToPosition gives an adapter position, but getChildAt counts only visible
				// children, so the first visible position is subtracted; for example, position 12
				// with first visible 10 is child 2.
				View row = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
				View handle = row.findViewById(R.id.listview_drag_handle);
				// Only x is checked against the handle's left and right edges; a touch elsewhere
				// on the row returns false and is left to the list for clicks and scrolling.
				if (handle != null && x >= handle.getLeft() && x < handle.getRight()) {
					dragFrom = position;
					return true;
				}
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			// Moves are consumed only while a drag is in progress, so the list does not scroll
			// under a dragged row.
			return dragFrom >= 0;
		case MotionEvent.ACTION_UP:
			if (dragFrom < 0) {
				return false;
			}
			int to = mListView.pointToPosition(x, y);
			if (to == ListView.INVALID_POSITION) {
				// A release off any row lands at the top when above the list (y < 0), else at the
				// last row; releasing below a 5-row list gives 4.
				to = y < 0 ? 0 : mListView.getCount() - 1;
			}
			// Releasing on the starting row is not a move, so drop is skipped.
			if (to != dragFrom) {
				drop(dragFrom, to);
			}
			dragFrom = -1;
			return true;
		default:
			// Any other action, such as a cancel, abandons the drag without calling drop.
			dragFrom = -1;
			return false;
		}
	}
}
