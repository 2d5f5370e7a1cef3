/*
 * Feeds the banner ViewPager a practically endless run of pages: getCount reports
 * Integer.MAX_VALUE and each position maps onto an image array by modulo. Each page is inflated
 * fresh and gets its image, its indicator and its touch listener through the activity. destroyItem
 * removes the page from the container when the pager releases it.
 */
package com.selmetix.online;

import com.selmetix.R;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class OnlineBannerPagerAdapter extends PagerAdapter{
	
	final OnlineMusicActivity activity;
	
	OnlineBannerPagerAdapter(OnlineMusicActivity activity) {
		this.activity = activity;
	}
	
	 public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the inflated view itself, so an identity check matches a page
		// to its view.
		return view == object;
	}
	 public int getCount() {
		return Integer.MAX_VALUE;
	}
	 public Object instantiateItem(ViewGroup container, final int position) {
		 View view = View.inflate(activity, R.layout.activity_hip_hop_item, null);
		 ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		 // The update banners are shown only while both newReleaseUpdated and popularUpdated are
		 // true; opening either list clears one of them.
		 if(activity.newReleaseUpdated && activity.popularUpdated) {
    		 // Example: with 2 images, position 5 gives index 5 % 2 = 1, so successive pages
    		 // alternate between the two images.
    		 imageView.setImageResource(activity.updateBannerImages[position % activity.updateBannerImages.length]);
		 }else {
			 imageView.setImageResource(activity.bannerImages[position % activity.bannerImages.length]);
		 }
    	 LinearLayout indicatorLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
		 activity.updateIndicator(indicatorLayout, position);
		  //设置轮播图点击侦听器
		  activity.onTouchViewPager(imageView, position);
		 container.addView(view);
		return view;
	}
	 public void destroyItem(ViewGroup container, int position, Object object) {
		 container.removeView((View) object);
	}
}
