/*
 * Hides the list fragment's letter overlay, which it reaches through the touch listener.
 * ListViewLetterTouchListener posts it 100 ms after the finger lifts.
 */
package com.selmetix.ui.fragments.base;

import android.view.View;

final class LetterHideRunnable implements Runnable
{
    final ListViewLetterTouchListener touchListener;

    LetterHideRunnable(ListViewLetterTouchListener owner)
    {
        touchListener = owner;
    }

    @Override
    public final void run()
    {
        touchListener.listViewFragment.letterOverlay.setVisibility(View.GONE);
    }
}
