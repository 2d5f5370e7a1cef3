/*
 * Pager adapter that serves pages from a fragment list it builds up by appending, and lets refresh
 * reach every page that implements the refreshable interface.
 */
package com.selmetix.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selmetix.helpers.RefreshableFragment;

import java.util.ArrayList;

public class PagerAdapter extends FragmentPagerAdapter {
    /**
     * Only ever appended to; an item's index in this list is the page position passed to getItem.
     */
    private final ArrayList fragments = new ArrayList();

    public PagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.fragments.size();
    }

    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    public void refresh() {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof RefreshableFragment) {
                ((RefreshableFragment) fragments.get(i)).refresh();
            }
        }
    }
}
