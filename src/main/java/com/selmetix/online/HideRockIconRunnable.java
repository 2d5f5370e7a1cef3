package com.selmetix.online;

import android.view.View;

final class HideRockIconRunnable implements Runnable{
		final OnlineMusicActivity activity;
    	
    	HideRockIconRunnable(OnlineMusicActivity activity) {
			this.activity = activity;
		}
       final public void run() {
    	   // Only hides rockIcon; RockListResponseListener shows it when an update is flagged.
    	   activity.rockIcon.setVisibility(View.GONE);
       }  
	}
