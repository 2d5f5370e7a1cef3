/*
 * On click, removes the given fragment through the activity's fragment manager. It then clears the
 * shared CategoryFragment.isAddToBackStack flag.
 */
package com.selmetix.ui.fragments.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.selmetix.ui.fragments.list.CategoryFragment;

final class ListViewFragmentRemover implements android.view.View.OnClickListener //列表界面移除
{
    final ListViewFragment listViewFragment;
    private final Fragment removedFragment;

    ListViewFragmentRemover(ListViewFragment owner, Fragment fragment)
    {
        listViewFragment = owner;
        removedFragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // commit() schedules the removal, so it is not applied at once.
        listViewFragment.getActivity().getSupportFragmentManager().beginTransaction().remove(removedFragment).commit();
        CategoryFragment.isAddToBackStack = false;
    }
}
