/*
 * Shows the play queue in a drag-sort list built from getQueueCursor, which queries the media
 * library for the queued ids and puts the rows back into queue order. Each move or removal here is
 * followed by reload, which builds a new cursor from the current queue. A tap changes the queue
 * position and redraws, so getView marks the new activated row. The context menu uses its own
 * group id, and selections from other groups are rejected.
 */
package com.selmetix.ui.fragments.list;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.ui.fragments.base.DragSortListViewFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The play queue in the player: tap a track to play it, drag it by its handle to move it,
 * long-press it to remove it. The playing track is highlighted.
 */
public class NowPlayingFragment extends DragSortListViewFragment {

	/**
	 * Group id of the single context item; onContextItemSelected ignores every other group.
	 */
	private static final int QUEUE_GROUP = 20;

	/**
	 * Order matters: getQueueCursor reads the query result by index 0 to 4 in this order.
	 */
	private static final String[] COLUMNS = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID };

	/**
	 * The queue's tracks in queue order; a track missing from the media library is left out.
	 */
	public static Cursor getQueueCursor(Context context) {
		long[] queue = MusicUtils.getQueue();
		MatrixCursor result = new MatrixCursor(COLUMNS);
		// An empty queue gives an empty cursor without running a query.
		if (queue.length == 0) {
			return result;
		}
		StringBuilder where = new StringBuilder(MediaStore.Audio.Media._ID + " IN (");
		String[] args = new String[queue.length];
		// One ? per queued id; ids 7, 3, 9 give _ID IN (?,?,?) with arguments "7", "3", "9".
		for (int i = 0; i < queue.length; i++) {
			where.append(i == 0 ? "?" : ",?");
			args[i] = String.valueOf(queue[i]);
		}
		where.append(')');
		Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
				where.toString(), args, null);
		if (c == null) {
			return result;
		}
		// The query returns rows in the provider's order, so they are keyed by id and then added
		// in queue order.
		Map<Long, Object[]> rows = new HashMap<Long, Object[]>();
		while (c.moveToNext()) {
			rows.put(c.getLong(0), new Object[] { c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
					c.getLong(4) });
		}
		c.close();
		// The map is read once per queue entry, so a track queued twice shows up twice.
		for (long id : queue) {
			if (rows.containsKey(id)) {
				result.addRow(rows.get(id));
			}
		}
		return result;
	}

	@Override
	protected void setupFragmentData() {
		mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.nowplaying_dragsort_listview_items,
				getQueueCursor(getActivity()), new String[] { MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.ARTIST }, new int[] { R.id.listview_item_line_one,
						R.id.listview_item_line_two }, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				// Checked on every getView, so notifyDataSetChanged is enough to move the
				// highlight.
				v.setActivated(position == MusicUtils.getQueuePosition());
				return v;
			}
		};
		// Possible here because the base onCreateView sets mListView before calling
		// setupFragmentData.
		registerForContextMenu(mListView);
	}

	private void reload() {
		mAdapter.changeCursor(getQueueCursor(getActivity()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MusicUtils.setQueuePosition(position);
		// Redraws so getView moves the activated row to the new position.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void drop(int from, int to) {
		// The drag positions are passed as queue indexes, then the cursor is rebuilt to show the
		// new order.
		MusicUtils.moveQueueItem(from, to);
		reload();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(QUEUE_GROUP, 0, 0, R.string.remove);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Rejects other groups, a missing menu info, and rows whose parent is not this list.
		if (item.getGroupId() != QUEUE_GROUP || info == null || info.targetView.getParent() != mListView) {
			return false;
		}
		// info.id is the row's _ID column, which is the track's media id.
		MusicUtils.removeTrack(info.id);
		reload();
		return true;
	}
}
