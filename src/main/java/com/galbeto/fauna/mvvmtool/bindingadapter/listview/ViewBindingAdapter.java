package com.galbeto.fauna.mvvmtool.bindingadapter.listview;

import android.widget.ListView;

import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

/** Binding adapters for list views: the commands get the row position. */
public final class ViewBindingAdapter {
    private ViewBindingAdapter() {
    }

    /** A tap on a row runs the command with its position. */
    public static void onItemClickCommand(ListView listView, final ReplyCommand<Integer> command) {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (command != null) {
                command.execute(position);
            }
        });
    }

    /** A long press on a row (the delete gesture) runs the command with its position. */
    public static void onItemDeleteCommand(ListView listView, final ReplyCommand<Integer> command) {
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (command == null) {
                return false;
            }
            command.execute(position);
            return true;
        });
    }
}
