// Stand-in for the Weex engine (com.taobao.weex): tells when the soft keyboard shows or hides,
// from the visible part of the window.
package com.taobao.weex.ui.component.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardDetector {
    public interface OnKeyboardEventListener {
        void onKeyboardEvent(boolean isShown);
    }

    public interface Unregister {
        void execute();
    }

    /** The keyboard counts as shown when it covers more than a quarter of the window. */
    public static Unregister registerKeyboardEventListener(Activity activity, OnKeyboardEventListener listener) {
        final View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                boolean nowShown = root.getHeight() - r.height() > root.getHeight() / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    listener.onKeyboardEvent(nowShown);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return () -> root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
