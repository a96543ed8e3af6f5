/*
 * Builder passes title, buttons and cancelable straight to an AlertDialog.Builder, but holds the
 * message until create. create then places the message either as the dialog's plain message or as
 * a TextView inside a ScrollView, depending on the scrollable flag.
 */
package com.galbeto.fauna.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The app's message dialog: optional title, a message, up to two buttons.
 */
public class CommonDialog {

    public static class Builder {
        private final Context context;
        private final AlertDialog.Builder builder;
        /**
         * Kept here instead of being forwarded, because where it goes depends on
         * contentScrollable, which may be set after it.
         */
        private String message;
        private boolean contentScrollable;

        public Builder(Context context) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /**
         * true puts a long message in a scrolling view.
         */
        public Builder setContentScrollable(boolean scrollable) {
            this.contentScrollable = scrollable;
            return this;
        }

        /**
         * The message and flag are read only now, so setMessage and setContentScrollable may be
         * called in any order.
         */
        public Dialog create() {
            if (contentScrollable) {
                TextView text = new TextView(context);
                text.setText(message);
                ScrollView scroll = new ScrollView(context);
                scroll.addView(text);
                // The custom view takes the place of the message, so builder.setMessage is not
                // called on this path.
                builder.setView(scroll);
            } else {
                builder.setMessage(message);
            }
            return builder.create();
        }
    }
}
