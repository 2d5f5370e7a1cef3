package com.selmetix.ui.fragments;

import android.view.View;

import com.selmetix.R;
import com.selmetix.ui.fragments.list.NowPlayingFragment;
import com.umeng.analytics.MobclickAgent;

final class PlayQueueToggleListener implements android.view.View.OnClickListener {
    PlayQueueToggleListener(BottomActionBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Drop any pending toggleRunnable so that only one run is queued after this tap, even on
            // rapid taps.
            fragment.handler.removeCallbacks(fragment.toggleRunnable);
            // While the controls show, the now-playing list is added to the overlay and the
            // controls fade to 0.
            if (fragment.controlsContainer.getVisibility() == View.VISIBLE) {
                fragment.queueOverlay.removeAllViews();
                fragment.getChildFragmentManager().beginTransaction().replace(R.id.overlay_container, new NowPlayingFragment(), "NowPlayingTag").commit();
                fragment.toggleButton.setImageResource(R.drawable.arrow_down);
                fragment.fadeView(fragment.controlsContainer, 0.0F);
                fragment.handler.postDelayed(fragment.toggleRunnable, 200L);
                MobclickAgent.onEvent(fragment.getActivity(), "music_interface_para", "play_queue");
            } else {
                fragment.toggleButton.setImageResource(R.drawable.arrow_up);
                fragment.fadeView(fragment.queueOverlay, 0.0F);
                // Both branches post toggleRunnable 200 ms later, after the fade has started.
                fragment.handler.postDelayed(fragment.toggleRunnable, 200L);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    final BottomActionBarFragment fragment;
}
