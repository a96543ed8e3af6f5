package com.galbeto.fauna.mvvmtool.bindingadapter.view;

import android.view.View;

import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

/** Binding adapters for any view. */
public final class ViewBindingAdapter {
    private ViewBindingAdapter() {
    }

    /** A click on the view runs the command. */
    public static void clickCommand(View view, final ReplyCommand clickCommand) {
        view.setOnClickListener(v -> {
            if (clickCommand != null) {
                clickCommand.execute();
            }
        });
    }

    public static void bindClickCommand(View view, ReplyCommand clickCommand) {
        clickCommand(view, clickCommand);
    }
}
