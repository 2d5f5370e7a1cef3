package com.selmetix.online;

final class ClearRefreshFlagsRunnable implements Runnable {
	
	 final OnlineMusicActivity activity;
	 
	 ClearRefreshFlagsRunnable(OnlineMusicActivity activity) {
		 this.activity = activity;
	 }
	 /**
	  * Ends the first load: later responses no longer read the nine "update" flags.
	  */
	 final public void run() {
		 activity.needReggaeRefresh = false;
		 activity.needElectronicRefresh = false;
		 activity.needJazzRefresh = false;
		 activity.needNewReleaseRefresh = false;
		 activity.needPopularRefresh = false;
		 activity.needHipHopRefresh = false;
		 activity.needRockRefresh = false;
		 activity.needRnBRefresh = false;
		 activity.needBlueRefresh = false;
	 }
}
