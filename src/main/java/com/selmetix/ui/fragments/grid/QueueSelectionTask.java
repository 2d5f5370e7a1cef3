/*
 * Scrolls the quick queue list to the position the player reports as current; QuickQueueReceiver
 * posts it after refreshing the list.
 */
package com.selmetix.ui.fragments.grid;

import com.selmetix.helpers.utils.MusicUtils;

final class QueueSelectionTask
    implements Runnable
{
    final QuickQueueReceiver receiver;

    QueueSelectionTask(QuickQueueReceiver receiver)
    {
        this.receiver = receiver;
    }

    public final void run()
    {
        receiver.queueFragment.queueView.setSelection(MusicUtils.getQueuePosition());
    }
}
