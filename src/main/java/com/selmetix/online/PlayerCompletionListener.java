/*
 * Moves to the next song when the current one finishes, wrapping from the last index back to 0. It
 * loads that song into the finished player, from the local download if one exists and otherwise
 * from its URL, and reattaches the activity's listeners. It then shows the loading bar and the new
 * names, saves the index and refreshes the list, much as PlayNextClickListener does.
 */
package com.selmetix.online;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.IOException;

final class PlayerCompletionListener implements OnCompletionListener {
		final PopularMusicActivity activity;
		
        PlayerCompletionListener(PopularMusicActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onCompletion(MediaPlayer mp) {
			try {
			   // Example: with 5 URLs, index 4 wraps to 0 and index 2 moves to 3.
			   if(activity.currentIndex == activity.songUrls.size() - 1) {
				activity.currentIndex = 0;
			   }else {
				activity.currentIndex += 1;
			   }
			   if(activity.mediaPlayer != null) {
    			   // The activity's player is reset but mp gets the new source. setDataSource on
    			   // mp needs the idle state, which holds when both refer to the same player.
    			   activity.mediaPlayer.reset();
			   }
			   // The index is bounded by songUrls but also used on songBeans, so songBeans needs
			   // at least as many entries as songUrls.
			   File downFile = new File(activity.downloadDirectory + activity.songBeans.get(activity.currentIndex).getSongName().toString()+".mp3");
			   if(downFile.exists()) {
				mp.setDataSource(activity.downloadDirectory + activity.songBeans.get(activity.currentIndex).getSongName().toString()+".mp3");
			   }else {
			    mp.setDataSource(activity.songUrls.get(activity.currentIndex));
			   }
			   mp.prepareAsync();
			   mp.setOnPreparedListener(activity.preparedListener);
			   mp.setOnCompletionListener(activity.completionListener);
			   mp.setOnErrorListener(activity.errorListener);
			   mp.setOnInfoListener(activity.infoListener);
			   activity.loadingBar.setVisibility(View.VISIBLE);
	           activity.songNameView.setText(activity.songBeans.get(activity.currentIndex).getSongName().toString());
			   activity.singerNameView.setText(activity.songBeans.get(activity.currentIndex).getSingerName());
			   PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("PopularMusicSongItem", 
					activity.currentIndex).commit();
		       activity.songAdapter.notifyDataSetChanged();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}catch (SecurityException e) {
				e.printStackTrace();
			}catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
