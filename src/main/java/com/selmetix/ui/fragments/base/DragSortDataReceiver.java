/*
 * Refreshes the drag-sort fragment's list when a broadcast arrives, by telling its adapter that
 * the data changed.
 */
package com.selmetix.ui.fragments.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DragSortDataReceiver extends BroadcastReceiver
{
    final DragSortListViewFragment dragSortFragment;

    DragSortDataReceiver(DragSortListViewFragment owner)
    {
        dragSortFragment = owner;
    }

    // 处理广播消息，刷新列表
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Nothing is refreshed while mListView is null.
        if (dragSortFragment.mListView != null)
        {
            dragSortFragment.mAdapter.notifyDataSetChanged();
        }
    }
}
