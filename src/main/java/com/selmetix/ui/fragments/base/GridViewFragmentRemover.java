/*
 * On click, removes the given fragment through the activity's fragment manager. It then clears the
 * shared CategoryFragment.isAddToBackStack flag.
 */
package com.selmetix.ui.fragments.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.selmetix.ui.fragments.list.CategoryFragment;

final class GridViewFragmentRemover implements android.view.View.OnClickListener //移除网格界面
{
    final GridViewFragment gridViewFragment;
    private final Fragment removedFragment;

    GridViewFragmentRemover(GridViewFragment owner, Fragment fragment)
    {
        gridViewFragment = owner;
        removedFragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        // commit() schedules the removal, so it is not applied at once.
        gridViewFragment.getActivity().getSupportFragmentManager().beginTransaction().remove(removedFragment).commit();
        CategoryFragment.isAddToBackStack = false;
    }
}
