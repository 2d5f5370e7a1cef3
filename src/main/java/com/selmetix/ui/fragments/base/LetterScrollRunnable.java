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
    private final ArrayList letters;
    private final String letter;

    LetterScrollRunnable(ListViewLetterTouchListener listviewletterlistener, ArrayList arraylist, String s)
    {
        touchListener = listviewletterlistener;
        letters = arraylist;
        letter = s;
    }

    @Override
    public final void run()
    {
        for (int i = 0; i < letters.size(); i++)
        {
            String str = FirstLetterUtil.getFirstLetter((String)letters.get(i));
            if (str.substring(0, 1).equalsIgnoreCase(letter))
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
