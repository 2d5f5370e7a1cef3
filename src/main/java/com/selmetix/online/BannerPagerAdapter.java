/*
 * Supplies the fragment's banner carousel: each page inflates an image view whose picture cycles
 * through one of two banner arrays, updates the indicator dots for its position and reports that
 * position to the fragment before joining the container.
 */
package com.selmetix.online;

import com.selmetix.R;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class BannerPagerAdapter extends PagerAdapter {
	final ActivityFragment fragment;

	BannerPagerAdapter(ActivityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public final int getCount() {
		// A near-unbounded count lets the pager keep scrolling forward, and positions are folded
		// back with modulo below.
		return Integer.MAX_VALUE;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, final int position) {
		View view = View.inflate(fragment.getActivity(),
				R.layout.view_pager_item, null);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.viewPager_image);
		// The update banners are used only while both newReleasesUpdated and popularUpdated are true.
		if (fragment.newReleasesUpdated && fragment.popularUpdated) {
			// Modulo keeps any position inside the array, e.g. position 7 with 3 banners shows
			// index 1.
			imageView.setImageResource(fragment.updateBannerIds[position
					% fragment.updateBannerIds.length]);
		} else {
			imageView.setImageResource(fragment.bannerIds[position
					% fragment.bannerIds.length]);
		}
		LinearLayout dot = (LinearLayout) view
				.findViewById(R.id.viewPager_dot);
		ActivityFragment.updateIndicatorDots(fragment, dot, position);
		fragment.onTouchViewPager(position);
		container.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
