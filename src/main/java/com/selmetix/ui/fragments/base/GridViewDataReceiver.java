/*
 * Refreshes the grid fragment when a broadcast arrives, by telling its adapter that the data
 * changed.
 */
package com.selmetix.ui.fragments.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GridViewDataReceiver extends BroadcastReceiver
{
    final GridViewFragment gridViewFragment;

    GridViewDataReceiver(GridViewFragment owner)
    {
        gridViewFragment = owner;
    }

    // 处理广播消息
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Nothing is refreshed while mGridView is null.
        if (gridViewFragment.mGridView != null)
        {
            gridViewFragment.mAdapter.notifyDataSetChanged();
        }
    }
}
