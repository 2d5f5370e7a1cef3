/*
 * On each broadcast, refreshes the quick queue fragment's adapter, then reselects the current
 * queue position after a 100 ms delay through QueueSelectionTask.
 */
package com.selmetix.ui.fragments.grid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class QuickQueueReceiver extends BroadcastReceiver
{
    final QuickQueueFragment queueFragment;

    QuickQueueReceiver(QuickQueueFragment fragment)
    {
        queueFragment = fragment;
    }

    public final void onReceive(Context context, Intent intent)
    {
        // Nothing happens while the fragment's list view is null.
        if(queueFragment.queueView != null)
        {
            queueFragment.adapter.notifyDataSetChanged();
            queueFragment.queueView.postDelayed(new QueueSelectionTask(this), 100L);
        }
    }
}
