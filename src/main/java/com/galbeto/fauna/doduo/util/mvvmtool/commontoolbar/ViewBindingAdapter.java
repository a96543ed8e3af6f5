package com.galbeto.fauna.doduo.util.mvvmtool.commontoolbar;

import com.galbeto.fauna.doduo.widget.CommonToolBar;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

/** Binding adapters for the title bar. */
public final class ViewBindingAdapter {
    private ViewBindingAdapter() {
    }

    /** A tap on the bar's left (back) area runs the command. */
    public static void onLeftClickCommand(CommonToolBar toolBar, final ReplyCommand leftClickCommand) {
        toolBar.setLeftLayoutClickListener(v -> {
            if (leftClickCommand != null) {
                leftClickCommand.execute();
            }
        });
    }
}
