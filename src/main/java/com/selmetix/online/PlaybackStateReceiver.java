/*
 * Broadcast receiver for PopularMusicActivity that handles two actions. A connectivity change
 * pauses or resumes the activity's MediaPlayer and shows or hides the loading bar while the
 * network is down. An update_progress broadcast passes a download's list position and file name to
 * songAdapter.updateItem.
 */
package com.selmetix.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.selmetix.util.NetworkUtil;

final class PlaybackStateReceiver extends BroadcastReceiver{
	
	final PopularMusicActivity activity;
	
	 PlaybackStateReceiver(PopularMusicActivity activity) {
		this.activity = activity;
	}
        /**
         * Pauses playback when the network drops and resumes it only if that pause set
         * pausedByNetwork, so a user pause stays paused.
         */
        public final void onReceive(Context context, Intent intent) {
        	 String action = intent.getAction();
        	 if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                 if (NetworkUtil.isNetWorkEnabled(context)) {
                     if(activity.mediaPlayer != null && activity.pausedByNetwork) {
                    	 activity.mediaPlayer.start();
                    	 activity.loadingBar.setVisibility(View.GONE);
                    	 activity.pausedByNetwork = false;
                     }
                 } else {
                	 // Only a playing player is paused, so a network loss while already paused
                	 // leaves pausedByNetwork false.
                	 if(activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                		 activity.mediaPlayer.pause();
                		 activity.loadingBar.setVisibility(View.VISIBLE);
                		 activity.pausedByNetwork = true;
                	 }
                 }
             }
        	// This is a separate check rather than else-if; an action can match at most one of the
        	// two.
        	if(action.equals("update_progress")) {
    			//接收下载进度广播
    			int newPosition = intent.getIntExtra("position", 0);
    			String fileName = intent.getStringExtra("fileName");
    			if(activity.songAdapter != null) {
    				activity.songAdapter.updateItem(newPosition, fileName);
    			}
    		}
        }
}
