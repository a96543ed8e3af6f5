package com.galbeto.fauna.doduo.util.mvvmtool.commontoolbar;

import com.galbeto.fauna.doduo.widget.CommonToolBar;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

/** Binding adapters for the title bar. */
public final class ViewBindingAdapter {
    private ViewBindingAdapter() {
    }

    /** A tap on the bar's right area runs the command. */
    public static void onRightClickCommand(CommonToolBar toolBar, final ReplyCommand rightClickCommand) {
        toolBar.setRightLayoutClickListener(v -> {
            if (rightClickCommand != null) {
                rightClickCommand.execute();
            }
        });
    }
}
