package com.galbeto.fauna.broadcastlive.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Clears the screen of the live room: a swipe to the right over the root slides the added views
 * out across the root's width, a swipe to the left brings them back. Both modes slide along
 * the width of the root as it is laid out for that orientation.
 */
public class ClearScreenHelper {
    private final List<View> clearViews = new ArrayList<>();
    private final LinearRootView rootView;
    private boolean cleared;

    public ClearScreenHelper(Context context, LinearRootView rootView, Constants.ClearMode mode) {
        this.rootView = rootView;
        rootView.setOnSwipeListener(new LinearRootView.OnSwipeListener() {
            @Override
            public void onSwipe(boolean toRight) {
                if (toRight != cleared) {
                    cleared = toRight;
                    for (View view : clearViews) {
                        view.animate().translationX(cleared ? ClearScreenHelper.this.rootView.getWidth() : 0).setDuration(300).start();
                    }
                }
            }
        });
    }

    public void addClearView(View view) {
        clearViews.add(view);
    }
}
