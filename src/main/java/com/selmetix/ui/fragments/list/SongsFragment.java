/*
 * Lists every music track on the external volume. ListViewFragment loads it with the projection,
 * filter, sort order and URI that setupFragmentData stores, and onCreateLoader hands these to
 * AddIdCursorLoader. A header row that opens the online music screen sits above the songs, so list
 * positions are one ahead of cursor positions. onCreate also starts a background walk of external
 * storage that sends large mp3 files to the media scanner. The context menu saves the pressed
 * row's cursor position, id and title in fields that the menu actions and the delete dialog's
 * listener read later.
 */
package com.selmetix.ui.fragments.list;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.selmetix.R;
import com.selmetix.helpers.AddIdCursorLoader;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.ui.adapters.list.SonglistAdapter;
import com.selmetix.ui.fragments.base.ListViewFragment;
import me.drakeet.materialdialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 歌曲列表,显示歌曲
 * 
 */
public class SongsFragment extends ListViewFragment {
	/**
	 * Set in onCreateContextMenu. It is used as the title of the delete dialog.
	 */
	private String selectedTitle;
	private String volumeName = "external";
	private Uri contentUri ;
	/**
	 * Opened in onActivityCreated. It is read and closed once, in the first onResume.
	 */
	private Cursor allSongsCursor;
	/**
	 * Both objects are recreated each time "play next" is chosen.
	 */
	NextPlayHandler nextPlayHandler ;
	NextPlayRunnable nextPlayRunnable ;

	@Override
	public void setupFragmentData() {
		contentUri = MediaStore.Audio.Media.getContentUri(volumeName);
		mAdapter = new SonglistAdapter(getActivity(), R.layout.track_list_item,
				null, new String[] {}, new int[] {}, 0);
		mProjection = new String[] { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ARTIST };
		// Keeps only rows flagged as music that have a non-empty title.
		mWhere = MediaStore.Audio.Media.IS_MUSIC + "=1" + " AND "
				+ MediaStore.Audio.Media.TITLE + " != ''";
		mSortOrder = MediaStore.Audio.Media.TITLE_KEY;
		mUri = contentUri;
		// Every context menu item is added under this group. onContextItemSelected handles only
		// this group and passes other groups to the parent class.
		mFragmentGroupId = 1;
		this.mTitleColumn = MediaStore.Audio.Media.TITLE;
		isShowListViewIndex = true;
		View headerView = View.inflate(getActivity(),
				R.layout.mate_online_music_listview_item, null);
		// The header becomes list position 0. This is why onItemClick and the context menu
		// subtract 1.
		mListView.addHeaderView(headerView);
		headerView.setOnClickListener(new SongsOnlineMusicClickListener(this));
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
        // The thread runs folderScan, which calls getActivity from off the UI thread.
        new Thread(new FolderScanRunnable(SongsFragment.this)).start();
	}

	public void fileScan(String filePath) {
		Uri uri;
		try {
			uri = Uri.fromFile(new File(filePath));

			// Asks the system media scanner to scan this single file.
			getActivity().sendBroadcast(
					new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recursively walks dirPath and passes qualifying files to MediaScannerConnection. Null from
	 * listFiles (for example, an unreadable directory) is skipped.
	 */
	public void folderScan(String dirPath) {
		File file = new File(dirPath);
		if (file.isDirectory()) {
			File[] allFiles = file.listFiles();
			if(allFiles!=null&&allFiles.length>0){
				for (int i = 0; i < allFiles.length; i++) {
					File f = allFiles[i];
					// The size test uses integer division. For example, 2,097,152 bytes gives 2
					// and passes, while 2,000,000 bytes gives 1 and is skipped. The suffix test is
					// case-sensitive.
					if (f.isFile()) {
						// only .mp3 files larger than 1 MB are scanned
						if (f.getName().endsWith(".mp3") && f.length() / 1024 / 1024 > 1) {
							String absolutePath = f.getAbsolutePath();
							try {
								MediaScannerConnection.scanFile(getActivity(),
										new String[] { absolutePath }, null,
										new MediaScanCompletedListener(this));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {

						// Any entry that is not a regular file is recursed into. The isDirectory
						// check at the top ends the call for anything that is not a directory.
						folderScan(allFiles[i].getAbsolutePath());
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts 1 for the header, so tapping the first song plays cursor row 0. The
		// "is_next_play" flag is cleared because the queue is replaced.
		MusicUtils.playAll(getActivity(), mCursor, position - 1);
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
				.putBoolean("is_next_play", false).commit();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		try {
			if (mFragmentGroupId != 0) {
				// The menu shows the items in the order they are added. The item ids 0 to 5 are
				// what the switch in onContextItemSelected matches.
				menu.add(mFragmentGroupId, 0, 0, getResources()
						.getString(R.string.option_play_all));
				menu.add(mFragmentGroupId, 5, 0, getResources()
						.getString(R.string.next_play));
				menu.add(mFragmentGroupId, 2, 0, getResources()
						.getString(R.string.add_to_playlist));
				menu.add(mFragmentGroupId, 1, 0, getResources()
						.getString(R.string.use_as_ringtone));
				menu.add(mFragmentGroupId, 4, 0, getResources()
						.getString(R.string.delete_str));
				menu.add(mFragmentGroupId, 3, 0, getResources()
						.getString(R.string.search_title));
				AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo) menuInfo;
				// Subtract 1 for the header. A long-press on the header gives -1, the getString
				// calls then throw, and the catch below empties the menu, so none is shown.
				mSelectedPosition = mi.position - 1;
				mCursor.moveToPosition(mSelectedPosition);
				mCurrentId = mCursor.getString(mCursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
				// A non-numeric _ID throws NumberFormatException, which is an
				// IllegalArgumentException. In that case the adapter row id is used instead.
				try {
					mSelectedId = Long.parseLong(mCurrentId);
				} catch (IllegalArgumentException ex) {
					mSelectedId = mi.id;
				}
				selectedTitle = mCursor.getString(mCursor
						.getColumnIndexOrThrow(mTitleColumn));
				menu.setHeaderTitle(selectedTitle);
			}
		} catch (Exception e) {
			e.printStackTrace();
			menu.clear();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Any item in this group returns true, even when its id matches no case.
		if (item.getGroupId() == mFragmentGroupId) {
			switch (item.getItemId()) {
			case 0:// play_all
				// The saved position is already corrected for the header.
				MusicUtils.playAll(getActivity(), mCursor, mSelectedPosition);
				MobclickAgent.onEvent(getActivity(), "click_songs_para",
						"song_menu_play_all");
				PreferenceManager.getDefaultSharedPreferences(getActivity())
						.edit().putBoolean("is_next_play", false).commit();
				break;
			case 1:// set ring
				MusicUtils.setRingtone(getActivity(), mSelectedId);
				MobclickAgent.onEvent(getActivity(), "click_songs_para",
						"song_menu_use_as_ringtone");
				break;
			case 2:// add to playlist
				Intent intent = new Intent("com.selmetix.ADD_TO_PLAYLIST");
				// Passes the single song id as a one-element array under "playlistlist".
				intent.putExtra("playlistlist", new long[] { mSelectedId });
				getActivity().startActivity(intent);
				MobclickAgent.onEvent(getActivity(), "click_songs_para",
						"song_menu_add_to_playlist");
				break;
			case 3:// search
				MusicUtils.doSearch(getActivity(), mCursor, mType);
				MobclickAgent.onEvent(getActivity(), "click_songs_para",
						"song_menu_search");
				break;
			case 4:// delete
				final MaterialDialog dialog = new MaterialDialog(getActivity());
				dialog.setTitle(selectedTitle);
				dialog.setMessage("Confirm deletion?");
				dialog.setCanceledOnTouchOutside(true);
				// The positive button calls SongsRemoveItemClickListener, which removes
				// mSelectedPosition.
				dialog.setPositiveButton(android.R.string.ok,
						new SongsRemoveItemClickListener(SongsFragment.this,
								dialog));
				dialog.setNegativeButton(android.R.string.cancel,
						new SongsDialogDismissListener(SongsFragment.this, dialog));
				dialog.show();
				MobclickAgent.onEvent(getActivity(), "click_songs_para",
						"song_menu_delete");
				break;
			// 点击下一首播放
			case 5:

				// Stores the flag and the position as two separate commits before the queue is
				// changed.
				PreferenceManager.getDefaultSharedPreferences(getActivity())
						.edit().putBoolean("is_next_play", true).commit();
				PreferenceManager.getDefaultSharedPreferences(getActivity())
						.edit().putInt("next_play_pos", mSelectedPosition)
						.commit();

				nextPlayHandler = new NextPlayHandler(this);
				nextPlayRunnable = new NextPlayRunnable(this);
				if (nextPlayHandler != null && nextPlayRunnable != null) {
					nextPlayHandler.post(nextPlayRunnable);
				}
				MusicUtils.openNext(getActivity(), mCursor, mSelectedPosition);
				MobclickAgent.onEvent(getActivity(), "click_songs_para",
						"song_menu_next_play");
				break;

			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Depends on setupFragmentData having filled mUri, mProjection, mWhere and mSortOrder
		// first.
		return new AddIdCursorLoader(getActivity(), mUri, mProjection, mWhere,
				null, mSortOrder);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		showShuffleAllButton();
		// This query has no filter, so it counts every row of the audio table, not only the music
		// rows shown in the list.
		allSongsCursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SongsFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		showSlideBar(getActivity());
		MobclickAgent.onPageStart("SongsFragment");
		// After the count is sent, the cursor is closed and set to null, so later resumes do
		// nothing here.
		if(allSongsCursor!=null){
			int num = allSongsCursor.getCount();
			MobclickAgent.onEvent(getActivity(), "music_num",String.valueOf(num));
			allSongsCursor.close();
			allSongsCursor = null;
		}

	}
}
