/*
 * Runnable that hides the activity's electronicIcon by setting it to GONE; nothing here shows it
 * again.
 */
package com.selmetix.online;

import android.view.View;

final class HideElectronicIconRunnable implements Runnable{
    final OnlineMusicActivity activity;
    
    HideElectronicIconRunnable(OnlineMusicActivity activity) {
		this.activity = activity;
	}
   final public void run() {
       activity.electronicIcon.setVisibility(View.GONE);
   }  
}
