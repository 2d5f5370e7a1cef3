package com.selmetix.online;

import android.view.View;

final class HideLoadingViewRunnable implements Runnable{
		
    	final OnlineMusicActivity activity;
    	
    	 HideLoadingViewRunnable(OnlineMusicActivity activity) {
    		this.activity = activity;
    	}
    	 public final void run() {
    		// Only hides hipHopIcon; HipHopListResponseListener shows it when an update is flagged.
    		activity.hipHopIcon.setVisibility(View.GONE);
    	}
	}
