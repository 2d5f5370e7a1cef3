/*
 * Turns touches on one banner page into either a tap that opens a song list or a pause of the
 * automatic banner roll. On down it records the x position and time and removes every pending
 * rollHandler callback and message. On up or cancel it calls startRoll again. A tap opens
 * PopularMusicActivity for an odd bannerPosition and NewReleasesActivity for an even one.
 */
package com.selmetix.online;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class BannerTouchListener implements View.OnTouchListener {
	 final OnlineMusicActivity activity;
	 private long downTime;
	 private float downX;
	 private final int bannerPosition;

	 BannerTouchListener(OnlineMusicActivity activity, int bannerPosition) {
		this.activity = activity;
		this.bannerPosition = bannerPosition;
	}
      public final boolean onTouch(final View v, final MotionEvent event) {
    	  switch (event.getAction()) {
    	     case MotionEvent.ACTION_DOWN : 
    	    	 this.downX = event.getX();
    	    	 this.downTime = System.currentTimeMillis();
    	    	 activity.rollHandler.removeCallbacksAndMessages(null);
    	    	 break;
    	     case MotionEvent.ACTION_MOVE : 
    	    	 break;
    	     case MotionEvent.ACTION_UP :
    	    	 // A tap must end within 500 ms and 50 px of the down point. For example, down at
    	    	 // x=100 and up at x=130 after 300 ms opens a list, while up at x=160 or after 600
    	    	 // ms only restarts the roll.
    	    	 if(System.currentTimeMillis() - this.downTime < 500 && Math.abs(this.downX - event.getX()) < 50) {
    	    		 if(this.bannerPosition % 2 == 1) {
    	    			 Intent intent = new Intent(activity, PopularMusicActivity.class);
    	    			 // The list is attached only when it is non-empty; otherwise the target
    	    			 // starts with no songsData extra.
    	    			 if(activity.popularList != null && activity.popularList.size() > 0) { 
    	    				 intent.putParcelableArrayListExtra("songsData", activity.popularList);
    	    			 }
    	    			 activity.startActivity(intent);
    	    			 // Clearing popularUpdated makes OnlineBannerPagerAdapter use bannerImages
    	    			 // instead of updateBannerImages for pages it creates later.
    	    			 activity.popularUpdated = false;
    	    			 MobclickAgent.onEvent(activity, "click_online_para", "popular_music");
    	    		 }else if(this.bannerPosition % 2 == 0) {
    	    			 Intent intent = new Intent(activity, NewReleasesActivity.class);
    	    			 if(activity.newReleaseList != null && activity.newReleaseList.size() > 0) {
    	    				 intent.putParcelableArrayListExtra("songsData", activity.newReleaseList);
    	    			 }
    	    			 activity.startActivity(intent);
    	    			 activity.newReleaseUpdated = false;
    	    			 MobclickAgent.onEvent(activity, "click_online_para", "new_releases");
    	    		 }
    	    	 }
    	    	 activity.startRoll();
    	    	 break;
    	     case MotionEvent.ACTION_CANCEL : 
    	    	 activity.startRoll();
    	    	 break;
    	 }
		// Returning true consumes the gesture, so the later up or cancel event reaches this
		// listener.
		return true;
	 }
}
