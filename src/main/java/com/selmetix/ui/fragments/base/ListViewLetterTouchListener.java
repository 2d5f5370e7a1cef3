package com.selmetix.ui.fragments.base;

import android.view.MotionEvent;
import android.view.View;

import com.selmetix.index.FirstLetterUtil;
import com.selmetix.index.SlideBar.OnTouchLetterChangeListenner;

import java.util.ArrayList;

/**
 * Scrolls the list as the finger moves over the letter index bar. Entry i of rowTitles is row i of
 * the list.
 */
final class ListViewLetterTouchListener implements OnTouchLetterChangeListenner
{
    final ListViewFragment listViewFragment;
    private final ArrayList rowTitles;

    ListViewLetterTouchListener(ListViewFragment owner, ArrayList titles)
    {
        listViewFragment = owner;
        rowTitles = titles;
    }

    @Override
    public final void onTouchLetterChange(MotionEvent event, String letter)
    {
        listViewFragment.letterOverlay.setText(letter);
        switch (event.getAction())
        {
        default:
            return;

        // ACTION_UP: hide the overlay after 100 ms and the container after 4 s, then do the final
        // scroll off the touch thread.
        case MotionEvent.ACTION_UP:
            listViewFragment.letterOverlay.postDelayed(new LetterHideRunnable(this), 100L);
            listViewFragment.handler.postDelayed(listViewFragment.hideContainerRunnable, 4000L);
            (new Thread(new LetterScrollRunnable(this, rowTitles, letter))).start();
            return;

        // ACTION_DOWN and ACTION_MOVE: show both views and cancel any pending container hide.
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            listViewFragment.letterContainer.setVisibility(View.VISIBLE);
            listViewFragment.letterOverlay.setVisibility(View.VISIBLE);
            listViewFragment.handler.removeCallbacks(listViewFragment.hideContainerRunnable);
            break;
        }

        // Only reached on down and move. The first matching row goes to the top, below any
        // header rows.
        for (int i = 0; i < rowTitles.size(); i++)
        {
            String firstLetter = FirstLetterUtil.getFirstLetter((String)rowTitles.get(i));
            if (firstLetter.substring(0, 1).equalsIgnoreCase(letter)) {
                listViewFragment.mListView.setSelection(i + listViewFragment.mListView.getHeaderViewsCount());
                break;
            }
        }

    }
}
