/*
 * When clicked, plays a 300 ms spin-and-shrink animation on the shuffle button.
 * ShuffleAnimatorListener starts shuffle play once the animation finishes.
 */
package com.selmetix.ui.fragments.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

final class ShuffleButtonListener implements View.OnClickListener
{
    final ListViewFragment listViewFragment;

    ShuffleButtonListener(ListViewFragment owner)
    {
        listViewFragment = owner;
    }

    @Override
    public final void onClick(View view)
    {
        // Disabled first, so repeated taps cannot start overlapping animations and broadcasts
        // before the current one ends.
        listViewFragment.shuffleButton.setEnabled(false);

        // Rotation goes from 0 to 360 and back to 0 degrees while the scale dips from 1.0 to 0.8
        // and back. The button therefore ends as it began.
        ObjectAnimator rotateYAnimator = ObjectAnimator.ofFloat(listViewFragment.shuffleButton, "rotation", new float[] {
                0F, 360F, 0F
        });
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(listViewFragment.shuffleButton, "scaleX", new float[] {
                1.0F, 0.8F, 1.0F
        });
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(listViewFragment.shuffleButton, "scaleY", new float[] {
                1.0F, 0.8F, 1.0F
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(rotateYAnimator).with(scaleXAnimator).with(scaleYAnimator);
        // Sets 300 ms on each child animation, so all three run together.
        animatorSet.setDuration(300L);
        animatorSet.addListener(new ShuffleAnimatorListener(this));
        animatorSet.start();
    }
}
