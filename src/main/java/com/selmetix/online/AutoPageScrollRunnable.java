/*
 * Moves the banner forward one page by incrementing initialBannerPosition, then sends an empty
 * message to rollHandler.
 */
package com.selmetix.online;

final class AutoPageScrollRunnable implements Runnable{
   
	final OnlineMusicActivity activity;
	
   AutoPageScrollRunnable(OnlineMusicActivity activity) {
	   this.activity = activity;
   }
   public final void run() {
	   activity.initialBannerPosition += 1;
	   activity.rollHandler.obtainMessage().sendToTarget();
   }
}
