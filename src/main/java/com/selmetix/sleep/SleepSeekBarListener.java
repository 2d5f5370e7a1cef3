/*
 * Keeps the value label in step with the sleep seek bar: each progress change slides the label's
 * layout from its last offset to the new one and shows the progress plus one as minutes.
 */
package com.selmetix.sleep;

import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;

final class SleepSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    final Sleep sleep;

    SleepSeekBarListener(Sleep sleep) {
        super();
        this.sleep = sleep;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Slide the value layout along the track to follow the thumb
        sleep.animation = new TranslateAnimation(sleep.currentOffset, sleep.trackWidth * progress / 99, 0.0F, 0.0F);
        sleep.animation.setFillAfter(true);
        sleep.animation.setDuration(200L);
        sleep.sliderLayout.startAnimation(sleep.animation);
        sleep.valueText.setText(String.valueOf(progress + 1));
        // Integer division: with a 650-pixel track and progress 50 the offset is 650*50/99 = 328,
        // stored as the start of the next animation.
        sleep.currentOffset = (sleep.trackWidth * progress / 99);
    }
}
