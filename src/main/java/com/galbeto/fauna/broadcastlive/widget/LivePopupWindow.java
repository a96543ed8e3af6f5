package com.galbeto.fauna.broadcastlive.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Panel of the live room: in portrait it takes the lower 60% of the screen, in landscape the
 * right half; a tap outside closes it.
 */
class LivePopupWindow extends PopupWindow {

    LivePopupWindow(Activity activity, View content, boolean landscape) {
        super(content);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        setWidth(landscape ? metrics.widthPixels / 2 : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(landscape ? ViewGroup.LayoutParams.MATCH_PARENT : metrics.heightPixels * 3 / 5);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    static RecyclerView list(Activity activity, RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return list;
    }
}
