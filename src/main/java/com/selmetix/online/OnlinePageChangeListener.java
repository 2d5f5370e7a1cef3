/*
 * Keeps initialBannerPosition equal to the page the pager last selected, so the automatic roll
 * continues from a page the user swiped to; the scroll callbacks do nothing.
 */
package com.selmetix.online;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class OnlinePageChangeListener implements OnPageChangeListener {

	final OnlineMusicActivity activity;
	
	 OnlinePageChangeListener(OnlineMusicActivity activity) {
		this.activity = activity;
	}
	 public final void onPageScrollStateChanged(int state) {
	 }
	 public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	 }
	 public final void onPageSelected(int position) {
		 activity.initialBannerPosition = position;
	 }
}
