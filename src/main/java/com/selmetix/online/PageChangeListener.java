/*
 * Records the ViewPager's newly selected page in fragment.rollStartPosition; the scroll callbacks
 * do nothing.
 */
package com.selmetix.online;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ActivityFragment fragment;
	
	PageChangeListener(ActivityFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public final void onPageSelected(int position) {
		// Overwritten on every selection, so it always holds the last page shown.
		fragment.rollStartPosition = position;
	}

}
