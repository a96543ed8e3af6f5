/*
 * Intercepts a gesture only once it has moved sideways more than four touch slops and further
 * horizontally than vertically; from then on onTouchEvent receives it and reports the direction on
 * ACTION_UP. Until then children keep getting the events, so taps and vertical scrolls still reach
 * them.
 */
package com.galbeto.fauna.broadcastlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Root of the live room that reports horizontal swipes across it; its children still get taps.
 */
public class LinearRootView extends LinearLayout {

    public interface OnSwipeListener {
        /** toRight is true for a swipe from left to right. */
        void onSwipe(boolean toRight);
    }

    private final int touchSlop;
    private OnSwipeListener swipeListener;
    private float downX, downY;

    public LinearRootView(Context context) {
        this(context, null);
    }

    public LinearRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four times the system slop: with a slop of 8px a swipe must pass 32px.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            // For example, 40px across and 10px down is taken over, while 40px across and 50px
            // down stays with the children.
            return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // dx is measured from the ACTION_DOWN position recorded in onInterceptTouchEvent; a
            // release within the slop reports nothing.
            if (swipeListener != null && Math.abs(dx) > touchSlop) {
                swipeListener.onSwipe(dx > 0);
            }
        }
        // Returning true keeps the rest of the gesture here, so ACTION_UP arrives even when no
        // child took the down event.
        return true;
    }
}
