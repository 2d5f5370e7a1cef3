/*
 * Keeps the equalizer screen's two tab headers in step with its pager. When a page is selected,
 * the chosen tab gets its select icon and select text colour, and the other tab gets its normal
 * icon and unselect colour.
 */
package com.selmetix.activities;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.selmetix.R;

final class EqActivityPageListener implements OnPageChangeListener {
	final EqActivity activity;

	EqActivityPageListener(EqActivity eqActivity) {
		activity = eqActivity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Reads the pager's current item rather than the position argument. Any index other than 0
		// or 1 leaves both tabs as they were.
		if (activity.pager.getCurrentItem() == 0) {
			activity.tab0Icon.setImageResource(R.drawable.tuner_select_icon);
			activity.tab0Text.setTextColor(activity.getResources().getColor(
					R.color.tab_item_select));
			activity.tab1Icon.setImageResource(R.drawable.eqalizer_normal_icon);
			activity.tab1Text.setTextColor(activity.getResources().getColor(
					R.color.tab_item_unselect));
		} else {
			if (activity.pager.getCurrentItem() == 1) {
				activity.tab1Icon.setImageResource(R.drawable.eqalizer_select_icon);
				activity.tab1Text.setTextColor(activity.getResources()
						.getColor(R.color.tab_item_select));
				activity.tab0Icon.setImageResource(R.drawable.tuner_normal_icon);
				activity.tab0Text.setTextColor(activity.getResources()
						.getColor(R.color.tab_item_unselect));
			}
		}
	}
}
