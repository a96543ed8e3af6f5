package com.galbeto.fauna.ptrview;

import android.view.View;

/**
 * The usual rule for PtrHandler.checkCanDoRefresh.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /** The content can be pulled down when it cannot scroll further up. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
