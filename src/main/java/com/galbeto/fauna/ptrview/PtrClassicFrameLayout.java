/*
 * Adds a centred text header with 15dp vertical padding to the pull-to-refresh frame, and switches
 * its text as the pull changes.
 */
package com.galbeto.fauna.ptrview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.galbeto.fauna.ptrview.util.PtrLocalDisplay;

/**
 * PtrFrameLayout with the classic text header: pull down, release, refreshing.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private final TextView headerText;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        PtrLocalDisplay.init(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(0, PtrLocalDisplay.dpToPx(15), 0, PtrLocalDisplay.dpToPx(15));
        headerText.setText("下拉刷新");
        setHeaderView(headerText);
    }

    @Override
    protected void onUIPositionChange(boolean overHeader, boolean refreshing) {
        // Refreshing wins over position: the text reads loading while refreshing,
        // release-to-refresh once pulled to the header height, and pull-down-to-refresh otherwise.
        headerText.setText(refreshing ? "加载中..." : overHeader ? "松开刷新" : "下拉刷新");
    }
}
