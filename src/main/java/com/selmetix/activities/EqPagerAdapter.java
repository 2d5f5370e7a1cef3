/*
 * Gives a ViewPager two fixed pages, taken by position from the activity's pages list. Each page
 * view is added to the container when it is instantiated and removed when it is destroyed. The
 * view itself is the page key, so isViewFromObject can compare by identity.
 */
package com.selmetix.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class EqPagerAdapter extends PagerAdapter {

    final EqActivity activity;
    EqPagerAdapter(EqActivity activity){
        this.activity = activity;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final int getCount() {
        // The activity's pages list must hold at least two views, or instantiateItem's
        // get(position) throws.
        return 2;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View v = this.activity.pages.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.activity.pages.get(position));
    }

}
