/*
 * Runnable that hides the activity's jazzIcon by setting it to GONE; nothing here shows it again.
 */
package com.selmetix.online;

import android.view.View;

final class HideJazzIconRunnable implements Runnable {
    final OnlineMusicActivity activity;
    
   HideJazzIconRunnable(OnlineMusicActivity activity) {
	this.activity = activity;
   }
   final public void run() {
       activity.jazzIcon.setVisibility(View.GONE);
   }
}
