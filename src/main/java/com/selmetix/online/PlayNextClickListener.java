/*
 * Handles the dialog button that goes on with playback. It loads the song at currentIndex into the
 * activity's MediaPlayer, attaches the activity's listeners and shows the loading bar until
 * preparation ends. It then shows the song and singer names, saves the index and refreshes the
 * song list. Afterwards it sets mobilePlayAllowed and dismisses the dialog.
 */
package com.selmetix.online;

import android.preference.PreferenceManager;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

final class PlayNextClickListener implements View.OnClickListener{
		final PopularMusicActivity activity;
		private final MaterialDialog dialog;
		
		PlayNextClickListener(PopularMusicActivity activity, MaterialDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		} 
        public final void onClick(View v) {
        	 try {
        		if(activity.songBeans != null && activity.songBeans.size() > 0) {
        			if(activity.mediaPlayer != null) {
        			    // reset returns the player to the idle state, which setDataSource requires
        			    // before it accepts a new source.
        			    activity.mediaPlayer.reset();
        			}
        			// A local file named downloadDirectory plus song name plus .mp3 is used before
        			// the stream URL. For example, directory dir/ and song Hello give
        			// dir/Hello.mp3.
        			File downFile = new File(activity.downloadDirectory + activity.songBeans.get(activity.currentIndex).getSongName().toString()+".mp3");
        			if(downFile.exists()) {
        				activity.mediaPlayer.setDataSource(activity.downloadDirectory + activity.songBeans.get(activity.currentIndex).getSongName().toString()+".mp3");
        			}else {
        				activity.mediaPlayer.setDataSource(activity.songUrls.get(activity.currentIndex));
        			}
        			// prepareAsync returns at once; playback starts later in the activity's
        			// preparedListener.
        			activity.mediaPlayer.prepareAsync();
        			activity.mediaPlayer.setOnPreparedListener(activity.preparedListener);
            		activity.mediaPlayer.setOnCompletionListener(activity.completionListener);
            		activity.mediaPlayer.setOnErrorListener(activity.errorListener);
            		activity.mediaPlayer.setOnInfoListener(activity.infoListener);
        			activity.loadingBar.setVisibility(View.VISIBLE);
        			activity.songNameView.setText(activity.songBeans.get(activity.currentIndex).getSongName().toString());
        			activity.singerNameView.setText(activity.songBeans.get(activity.currentIndex).getSingerName());
        			//保存播放条目
        			PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("PopularMusicSongItem", activity.currentIndex).commit();
        		    activity.songAdapter.notifyDataSetChanged();
        		}
        		MobclickAgent.onEvent(activity, "click_popular_music_para", "click_next");
			 } catch (IllegalArgumentException e) {
				e.printStackTrace();
			 }catch (SecurityException e) {
				e.printStackTrace();
			 }catch (IllegalStateException e) {
				e.printStackTrace();
			 } catch (IOException e) {
				e.printStackTrace();
			 }
        	 // These steps run even when loading failed or the list was empty, because every
        	 // exception above is caught.
        	 activity.mobilePlayAllowed = true;
			 this.dialog.dismiss();
        }
}
