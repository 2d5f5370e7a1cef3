/*
 * Runnable that hides the activity's rnbIcon by setting it to GONE; nothing here shows it again.
 */
package com.selmetix.online;

import android.view.View;

final class HideRnbIconRunnable implements Runnable {
    final OnlineMusicActivity activity;
    
   HideRnbIconRunnable(OnlineMusicActivity activity) {
	this.activity = activity;
   }
   final public void run() {
       activity.rnbIcon.setVisibility(View.GONE);
   }
}
