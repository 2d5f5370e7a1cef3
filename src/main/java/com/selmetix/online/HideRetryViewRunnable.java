package com.selmetix.online;

import android.view.View;

final class HideRetryViewRunnable implements Runnable{
		final OnlineMusicActivity activity;
    	
    	HideRetryViewRunnable(OnlineMusicActivity activity) {
			this.activity = activity;
		}
       final public void run() {
    	   // Only hides the activity's reggaeIcon; no other field is touched.
    	   activity.reggaeIcon.setVisibility(View.GONE);
       }  
	}
