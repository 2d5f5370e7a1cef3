package com.selmetix.ui.fragments.base;

import android.os.Message;

import com.selmetix.index.FirstLetterUtil;

import java.util.ArrayList;

/**
 * Runs on its own thread, so it never touches views. The first matching row goes to the handler
 * as message 3.
 */
final class LetterScrollRunnable implements Runnable
{
    final ListViewLetterTouchListener touchListener;
    private final ArrayList rowTitles;
    private final String letter;

    LetterScrollRunnable(ListViewLetterTouchListener owner, ArrayList titles, String letter)
    {
        touchListener = owner;
        rowTitles = titles;
        this.letter = letter;
    }

    @Override
    public final void run()
    {
        for (int i = 0; i < rowTitles.size(); i++)
        {
            String firstLetter = FirstLetterUtil.getFirstLetter((String)rowTitles.get(i));
            if (firstLetter.substring(0, 1).equalsIgnoreCase(letter))
            {
                Message msg = touchListener.listViewFragment.handler.obtainMessage();
                msg.what = 3;
                msg.arg1 = i + touchListener.listViewFragment.mListView.getHeaderViewsCount();
                // Sent for the first match only, counting the header rows.
                touchListener.listViewFragment.handler.sendMessage(msg);
                break;
            }
        }

    }
}
