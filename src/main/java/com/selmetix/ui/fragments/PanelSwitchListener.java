package com.selmetix.ui.fragments;

import android.view.View;

import com.selmetix.R;
import com.selmetix.ui.fragments.list.NowPlayingFragment;
import com.umeng.analytics.MobclickAgent;

final class PanelSwitchListener implements android.view.View.OnClickListener {
    PanelSwitchListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Remove any pending flipRunnable so the delayed post below is the only one queued.
            fragment.handler.removeCallbacks(fragment.flipRunnable);
            // Setting queueShown true here makes the next and previous listeners
            // call the service instead of paging albumPager.
            if (fragment.progressContainer.getVisibility() == View.VISIBLE) {
                fragment.overlayContainer.removeAllViews();
                fragment.getChildFragmentManager().beginTransaction().replace(R.id.overlayContainer, new NowPlayingFragment(), "NowPlayingTag").commit();
                fragment.queueShown = true;
                AudioPlayerFragment.fadeView(fragment, fragment.progressContainer, 0.0F);
                fragment.handler.postDelayed(fragment.flipRunnable, 200L);
                MobclickAgent.onEvent(fragment.getActivity(), "music_interface_para", "play_queue");
            } else {
                // Either way flipRunnable runs 200 ms after the fade is started.
                AudioPlayerFragment.fadeView(fragment, fragment.overlayContainer, 0.0F);
                fragment.handler.postDelayed(fragment.flipRunnable, 200L);
                fragment.queueShown = false;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    final AudioPlayerFragment fragment;
}
