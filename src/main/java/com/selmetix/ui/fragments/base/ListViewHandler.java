/*
 * Handles the list fragment's messages. They decide when the letter index container is shown or
 * hidden and which row the list scrolls to.
 */
package com.selmetix.ui.fragments.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ListViewHandler extends Handler
{
    final ListViewFragment listViewFragment;

    ListViewHandler(ListViewFragment owner)
    {
        listViewFragment = owner;
    }

    // 处理Handler发送的消息
    @Override
    public final void handleMessage(Message message) {
        // Any what value other than 0 to 3 is ignored.
        switch (message.what) {
            case 0:
                // Schedules hideContainerRunnable to hide the container 4000 ms from now.
                listViewFragment.handler.postDelayed(listViewFragment.hideContainerRunnable, 4000L);
                return;

            case 1:
                if (listViewFragment.letterContainer != null)
                {
                    listViewFragment.letterContainer.setVisibility(View.VISIBLE);
                }
                // Shows the container and cancels any pending hide, so it stays visible.
                listViewFragment.handler.removeCallbacks(listViewFragment.hideContainerRunnable);
                return;

            case 2:
                if (listViewFragment.letterContainer != null)
                {
                    listViewFragment.letterContainer.setVisibility(View.VISIBLE);
                }
                return;

            // arg1 is the row to select, header rows included, as sent by LetterScrollRunnable.
            case 3:
                listViewFragment.mListView.setSelection(message.arg1);
                return;
        }
    }
}
