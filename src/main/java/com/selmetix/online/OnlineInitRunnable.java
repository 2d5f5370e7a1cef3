package com.selmetix.online;

final class OnlineInitRunnable implements Runnable {
	
	 final OnlineMusicActivity activity;
	 
	 OnlineInitRunnable(OnlineMusicActivity activity) {
		 this.activity = activity;
	 }
	 /**
	  * Calls the nine access methods once each, in this fixed order, on the same activity.
	  */
	 final public void run() {
		 OnlineMusicActivity.access$6700(activity);
		 OnlineMusicActivity.access$6800(activity);
		 OnlineMusicActivity.access$6900(activity);
		 OnlineMusicActivity.access$7000(activity);
		 OnlineMusicActivity.access$7100(activity);
		 OnlineMusicActivity.access$7200(activity);
		 OnlineMusicActivity.access$7300(activity);
		 OnlineMusicActivity.access$7400(activity);
		 OnlineMusicActivity.access$7500(activity);
	 }
}
