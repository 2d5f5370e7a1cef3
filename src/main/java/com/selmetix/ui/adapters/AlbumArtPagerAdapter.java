/*
 * Pager adapter over an in-memory list of fragments that can be appended, inserted at an index or
 * removed; each change notifies the pager, and refresh forwards to every fragment that implements
 * the refreshable interface.
 */
package com.selmetix.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selmetix.helpers.RefreshableFragment;

import java.util.ArrayList;

public class AlbumArtPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList fragments = new ArrayList();

    public AlbumArtPagerAdapter(FragmentManager manager) {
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

    public void removeItem(int index) {
        fragments.remove(index);
        notifyDataSetChanged();
    }

    public void addFragmentTo(Fragment frag, int index) {
        fragments.add(index, frag);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void refresh() {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof RefreshableFragment) {
                ((RefreshableFragment) fragments.get(i)).refresh();
            }
        }
    }
}
