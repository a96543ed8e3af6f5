/*
 * Lays out a header directly above one content view, with both shifted down by offset, and drives
 * offset from touch events. dispatchTouchEvent moves offset during an allowed pull and reports the
 * position through onUIPositionChange. On release the pull either snaps back or enters refreshing
 * and calls the handler. refreshComplete returns offset to 0 no sooner than loadingMinTime after
 * the refresh began.
 */
package com.galbeto.fauna.ptrview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container: a header above one content view. Pulling the content down (at half
 * the finger's distance) shows the header; releasing it past the header's height starts a refresh
 * through the PtrHandler, which ends with refreshComplete().
 */
public class PtrFrameLayout extends ViewGroup {
    private View header;
    private View content;
    private PtrHandler ptrHandler;
    private int offset;
    private float lastY;
    private boolean dragging;
    private boolean refreshing;
    private boolean keepHeaderWhenRefresh = true;
    private int loadingMinTime = 500;
    private long refreshStart;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    /** The header stays at least this long (ms) once a refresh starts. */
    public void setLoadingMinTime(int loadingMinTime) {
        this.loadingMinTime = loadingMinTime;
    }

    /** Whether the header stays in sight while refreshing. */
    public void setKeepHeaderWhenRefresh(boolean keepHeaderWhenRefresh) {
        this.keepHeaderWhenRefresh = keepHeaderWhenRefresh;
    }

    protected void setHeaderView(View header) {
        this.header = header;
        addView(header, 0);
    }

    /** Lets a header show the state: pulled (and how far), over its height, refreshing. */
    protected void onUIPositionChange(boolean overHeader, boolean refreshing) {
    }

    /** Ends the refresh, after the loading minimum time. */
    public void refreshComplete() {
        if (!refreshing) {
            return;
        }
        // This is the time left of the minimum. With 500 ms and a refresh started 200 ms ago, wait
        // is 300 ms and the reset is posted. A zero or negative wait resets at once.
        long wait = loadingMinTime - (SystemClock.uptimeMillis() - refreshStart);
        if (wait > 0) {
            postDelayed(this::finishRefresh, wait);
        } else {
            finishRefresh();
        }
    }

    private void finishRefresh() {
        refreshing = false;
        moveTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is the last child that is not the header. PtrClassicFrameLayout adds its
        // header in its constructor, before the inflated children.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                content = getChildAt(i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header gets an unspecified height, so it measures at its own height. That height
            // is also the pull distance needed to refresh.
            measureChild(child, widthMeasureSpec, child == header
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (header != null) {
            // The header's bottom edge sits at offset, so at rest it lies fully above the visible
            // area. The content keeps the frame's full height and moves down with offset.
            header.layout(0, offset - header.getMeasuredHeight(), r - l, offset);
        }
        if (content != null) {
            content.layout(0, offset, r - l, offset + b - t);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || content == null || header == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // A move counts as a pull only when not refreshing. It also needs either a pull
                // already showing (offset > 0, so moving back up shrinks it) or a downward move
                // while the handler reports the content at its top.
                if (!refreshing && (offset > 0 || (dy > 0 && ptrHandler != null
                        && ptrHandler.checkCanDoRefresh(this, content, header)))) {
                    if (!dragging) {
                        // On the first pulling move, children get a cancel event so they drop any
                        // press or scroll they started. Later moves are consumed here.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    dragging = true;
                    // The views move half the finger distance, clamped at 0. A 40 px move down
                    // adds 20 px, and moving up past the start stops at 0.
                    moveTo(Math.max(0, offset + (int) (dy / 2)));
                    onUIPositionChange(offset >= header.getMeasuredHeight(), false);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // If released at or past the header height with a handler set, the header
                    // parks at its height, or hides when keepHeaderWhenRefresh is false, and the
                    // handler starts loading. Otherwise the pull snaps back to 0.
                    if (offset >= header.getMeasuredHeight() && ptrHandler != null) {
                        refreshing = true;
                        refreshStart = SystemClock.uptimeMillis();
                        moveTo(keepHeaderWhenRefresh ? header.getMeasuredHeight() : 0);
                        onUIPositionChange(true, true);
                        ptrHandler.onRefreshBegin(this);
                    } else {
                        moveTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
        // onLayout is also called directly, so the views move at once rather than only at the next
        // layout pass.
        onLayout(false, getLeft(), getTop(), getRight(), getBottom());
    }
}
