/*
 * Runnable that hides the activity's reggaeIcon by setting it to GONE; nothing here shows it
 * again.
 */
package com.selmetix.online;

import android.view.View;

final class HideReggaeIconRunnable implements Runnable{
		final OnlineMusicActivity activity;
    	
    	HideReggaeIconRunnable(OnlineMusicActivity activity) {
			this.activity = activity;
		}
       final public void run() {
    	   activity.reggaeIcon.setVisibility(View.GONE);
       }  
	}
