/*
 * Hides the letter index container if it exists. ListViewHandler posts this 4000 ms after message
 * 0 and cancels it on message 1.
 */
package com.selmetix.ui.fragments.base;

import android.view.View;

final class ListViewHideRunnable implements Runnable
{
    final ListViewFragment listViewFragment;

    ListViewHideRunnable(ListViewFragment owner)
    {
        listViewFragment = owner;
    }

    @Override
    public final void run() {
        if (listViewFragment.letterContainer != null)
        {
            listViewFragment.letterContainer.setVisibility(View.GONE);
        }
    }
}
