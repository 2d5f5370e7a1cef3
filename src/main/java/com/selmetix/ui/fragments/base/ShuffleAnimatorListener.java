/*
 * When the shuffle button's animation ends, this sends the shuffle-all broadcast and logs an
 * analytics event. It then re-enables the button that ShuffleButtonListener disabled before
 * starting the animation.
 */
package com.selmetix.ui.fragments.base;

import android.animation.Animator;
import android.content.Intent;

import com.selmetix.MusicApplication;
import com.umeng.analytics.MobclickAgent;

final class ShuffleAnimatorListener implements Animator.AnimatorListener //全部随机播放动画侦听器
{
    final ShuffleButtonListener shuffleListener;

    ShuffleAnimatorListener(ShuffleButtonListener owner)
    {
        shuffleListener = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animator)
    {
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        // Any exception from the broadcast or the analytics call is printed and swallowed, so the
        // line after the catch still runs.
        try
        {
            (MusicApplication.getInstance()).sendBroadcast(new Intent(
                    "com.selmetix.music.shuffle_all"));
            MobclickAgent.onEvent(shuffleListener.listViewFragment.getActivity(), "click_songs_para", "shuffle_all");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs whether or not the try block failed, so the button is enabled again after every
        // onAnimationEnd.
        shuffleListener.listViewFragment.shuffleButton.setEnabled(true);
    }

    @Override
    public final void onAnimationRepeat(Animator animator)
    {
    }

    @Override
    public final void onAnimationStart(Animator animator)
    {
    }
}
