/*
 * ViewPager that takes every touch for itself and turns short taps into a listener callback. It
 * always intercepts, so child views get no touches; onTouchEvent records points, stops ancestors
 * intercepting on down and move, and on up either reports a tap or passes the event on for normal
 * paging.
 */
package com.selmetix.online;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ActivityViewPager extends ViewPager {

    PointF downPoint;
    PointF currentPoint;
    OnSingleTouchListener singleTouchListener;

    public ActivityViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        downPoint = new PointF();
        currentPoint = new PointF();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every gesture to onTouchEvent below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        currentPoint.x = ev.getX();
        currentPoint.y = ev.getY();
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            //ViewPager x坐标
            downPoint.x = ev.getX();
            //y坐标
            downPoint.y = ev.getY();
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if(ev.getAction() == MotionEvent.ACTION_MOVE)
            this.getParent().requestDisallowInterceptTouchEvent(true);
        // A tap is an up whose x lies within 10 px of the down x, whatever the y travel: down at x
        // 100 and up at x 108 gives 8 < 10, so onSingleTouch runs and ViewPager never sees the up.
        if(ev.getAction() == MotionEvent.ACTION_UP && (downPoint.x == currentPoint.x && downPoint.y == currentPoint.y || Math.abs(downPoint.x - currentPoint.x) < 10F)) {
            onSingleTouch();
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void onSingleTouch() {
        if(singleTouchListener != null)
            singleTouchListener.onSingleTouch();
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        singleTouchListener = listener;
    }

    public interface OnSingleTouchListener {

        void onSingleTouch();
    }
}
