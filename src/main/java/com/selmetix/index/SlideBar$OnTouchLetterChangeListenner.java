package com.selmetix.index;

import android.view.MotionEvent;

/**
 * Told which letter of the SlideBar the finger is on, with the touch event (down, move, up).
 */
public interface SlideBar$OnTouchLetterChangeListenner {
    void onTouchLetterChange(MotionEvent event, String letter);
}
