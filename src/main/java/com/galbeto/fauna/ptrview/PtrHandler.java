package com.galbeto.fauna.ptrview;

import android.view.View;

/**
 * Decides when a pull may start a refresh and runs the refresh.
 */
public interface PtrHandler {

    /** True when the content is at its top, so pulling down may refresh. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** The pull was released past the header: load, then call frame.refreshComplete(). */
    void onRefreshBegin(PtrFrameLayout frame);
}
