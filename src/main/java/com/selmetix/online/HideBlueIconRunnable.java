/*
 * Runnable that hides the activity's blueIcon by setting it to GONE; nothing here shows it again.
 */
package com.selmetix.online;

import android.view.View;

final class HideBlueIconRunnable implements Runnable{
		
    	final OnlineMusicActivity activity;
    	
    	 HideBlueIconRunnable(OnlineMusicActivity activity) {
    		this.activity = activity;
    	}
    	 public final void run() {
    		activity.blueIcon.setVisibility(View.GONE);
    	 }
	}
