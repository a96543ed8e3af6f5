package com.galbeto.fauna.mvvmtool.bindingadapter.edittext;

import android.widget.TextView;

import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

/** Binding adapters for text fields. */
public final class ViewBindingAdapter {
    private ViewBindingAdapter() {
    }

    /** The keyboard action actionId (e.g. 6, EditorInfo.IME_ACTION_DONE) runs the command. */
    public static void editorActionCommand(TextView view, final int actionId, final ReplyCommand command) {
        view.setOnEditorActionListener((v, id, event) -> {
            if (id != actionId || command == null) {
                return false;
            }
            command.execute();
            return true;
        });
    }
}
