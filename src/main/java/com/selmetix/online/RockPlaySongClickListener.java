/*
 * Plays a song chosen from the Rock list once the user confirms in a dialog. It resets the
 * activity's shared MediaPlayer and picks a source: the downloaded file at downloadDir + song name
 * + ".mp3" if it exists, or else the download URL. It then prepares asynchronously and updates the
 * title, singer, current index and list. Afterwards mobilePlayAllowed is set and the dialog is
 * closed, whether or not the setup succeeded.
 */
package com.selmetix.online;

import android.preference.PreferenceManager;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

import java.io.File;
import java.io.IOException;

final class RockPlaySongClickListener implements View.OnClickListener {
	final RockActivity activity;
	private final int position;
	private final MaterialDialog dialog;
	
	RockPlaySongClickListener(RockActivity activity, int position, MaterialDialog dialog){
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			if(activity.mediaPlayer != null){
				// reset() puts the player back in the idle state, the only state in which
				// setDataSource is accepted.
				activity.mediaPlayer.reset();
			}
			// The name is appended directly, so downloadDir must end with a separator:
			// ".../Download/" plus "Foo" gives ".../Download/Foo.mp3".
			File file = new File(activity.downloadDir + activity.songs.get(position).getSongName().toString() + ".mp3"); 
			if(file.exists()){
				//歌曲播放地址
				activity.mediaPlayer.setDataSource(activity.downloadDir + activity.songs.get(position).getSongName().toString() + ".mp3");
			}else{
				activity.mediaPlayer.setDataSource(activity.songs.get(position).getSongDownloadUrl().toString());
			}
			// prepareAsync returns at once; the end of preparation is reported to
			// activity.preparedListener.
			activity.mediaPlayer.prepareAsync();
			activity.mediaPlayer.setOnPreparedListener(activity.preparedListener);
			activity.mediaPlayer.setOnCompletionListener(activity.completionListener);
			activity.mediaPlayer.setOnErrorListener(activity.errorListener);
			activity.mediaPlayer.setOnInfoListener(activity.infoListener);
			
			//展示加载图标
			activity.loadingBar.setVisibility(View.VISIBLE);
			//更新用户界面
			activity.songNameText.setText(activity.songs.get(position).getSongName().toString());
			activity.singerNameText.setText(activity.songs.get(position).getSingerName());
			// The index is saved under "RockSongItem", and notifyDataSetChanged redraws the rows
			// so the adapter can show the new currentIndex.
			activity.currentIndex = position;
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("RockSongItem", activity.currentIndex).commit();
			activity.adapter.notifyDataSetChanged();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs after the try, so a failed setup still marks mobile playback as allowed and closes
		// the dialog.
		activity.mobilePlayAllowed = true;
		dialog.dismiss();
	}

}
