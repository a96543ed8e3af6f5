/*
 * Connects a pull-to-refresh layout to ReplyCommand-based view models. onRefreshCommand sets the
 * minimum loading time and header behaviour, then installs a handler that allows a pull only where
 * the library's default check permits and runs the command when refresh begins. setRefreshEnabled
 * toggles pulling and, on enabling, completes any refresh in progress, so re-enabling is how a
 * view model ends a refresh.
 */
package com.galbeto.fauna.doduo.util.mvvmtool.ptrlayout;

import android.view.View;

import com.galbeto.fauna.mvvmtool.command.ReplyCommand;
import com.galbeto.fauna.ptrview.PtrClassicFrameLayout;
import com.galbeto.fauna.ptrview.PtrDefaultHandler;
import com.galbeto.fauna.ptrview.PtrFrameLayout;
import com.galbeto.fauna.ptrview.PtrHandler;

/** Binding adapters for the pull-to-refresh layout. */
public final class ViewBindingAdapter {
    private ViewBindingAdapter() {
    }

    /** A pull released past the header runs the command. */
    public static void onRefreshCommand(PtrClassicFrameLayout layout, int loadingMinTime,
                                        boolean keepHeaderWhenRefresh, final ReplyCommand refreshCommand) {
        layout.setLoadingMinTime(loadingMinTime);
        layout.setKeepHeaderWhenRefresh(keepHeaderWhenRefresh);
        layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A null command still lets the refresh start, with nothing run for it.
                if (refreshCommand != null) {
                    refreshCommand.execute();
                }
            }
        });
    }

    /** Pulling works only while enabled; becoming enabled again ends a running refresh. */
    public static void setRefreshEnabled(PtrClassicFrameLayout layout, boolean enabled) {
        // Disabling leaves a running refresh as it is; only enabling calls refreshComplete.
        if (enabled) {
            layout.refreshComplete();
        }
        layout.setEnabled(enabled);
    }
}
