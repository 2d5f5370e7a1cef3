package com.selmetix.online;

import android.view.View;

final class HideHipHopIconRunnable implements Runnable{
		
    	final OnlineMusicActivity activity;
    	
    	 HideHipHopIconRunnable(OnlineMusicActivity activity) {
    		this.activity = activity;
    	}
    	 public final void run() {
    		// Only hides hipHopIcon; HipHopListResponseListener shows it when an update is flagged.
    		activity.hipHopIcon.setVisibility(View.GONE);
    	}
	}
