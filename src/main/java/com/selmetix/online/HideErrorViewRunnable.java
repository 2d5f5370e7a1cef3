package com.selmetix.online;

import android.view.View;

final class HideErrorViewRunnable implements Runnable {
    final OnlineMusicActivity activity;
    
   HideErrorViewRunnable(OnlineMusicActivity activity) {
	this.activity = activity;
   }
   final public void run() {
       // Only hides jazzIcon; running it again has no further effect.
       activity.jazzIcon.setVisibility(View.GONE);
   }
}
