/*
 * UpdateDialog is a plain Dialog. Its Builder only stores settings until create, which builds the
 * whole view in code: a title with the version name, the update note, the ignore checkbox and a
 * row of two buttons. A button with a listener calls it with the dialog and the BUTTON_NEGATIVE or
 * BUTTON_POSITIVE constant, and then dismissing is up to the listener. A button with no listener
 * just dismisses. The cancelable flag governs both the back key and touches outside the dialog.
 */
package com.galbeto.fauna.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.fauna.bean.AutoUpdateInfo;

/**
 * The app update dialog: new version and its notes, an "ignore this version" box and the two
 * buttons. Ticking the box sends the "ignore_this_version" broadcast (extra ignoreThisVersion).
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * May stay null. The title then shows no version and the note stays empty.
         */
        private AutoUpdateInfo updateInfo;
        private boolean downloaded;
        /**
         * Applied by create to both setCancelable and setCanceledOnTouchOutside.
         */
        private boolean cancelable = true;
        /**
         * A View visibility constant, passed as is to the checkbox. GONE also removes its space
         * from the layout.
         */
        private int ignoreVisibility = View.VISIBLE;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUpdateInfo(AutoUpdateInfo updateInfo) {
            this.updateInfo = updateInfo;
            return this;
        }

        /** true when the package is already on disk: the positive button then says "install". */
        public Builder setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
            return this;
        }

        public Builder setIgnoreVisibility(int visibility) {
            this.ignoreVisibility = visibility;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** A null text keeps the default label. */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public UpdateDialog create() {
            // Created first so the button lambdas can capture it and pass it to the listeners.
            final UpdateDialog dialog = new UpdateDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // setPadding takes pixels, so the margin's on-screen size changes with screen density.
            root.setPadding(48, 48, 48, 24);

            TextView title = new TextView(context);
            title.setTextSize(18);
            // Example: versionName "2.3.0" gives "发现新版本 2.3.0". A null info or null versionName
            // leaves just "发现新版本".
            title.setText("发现新版本" + (updateInfo == null || updateInfo.versionName == null ? "" : " " + updateInfo.versionName));
            root.addView(title);

            TextView note = new TextView(context);
            note.setText(updateInfo == null ? null : updateInfo.updateNote);
            root.addView(note);

            CheckBox ignore = new CheckBox(context);
            ignore.setText("忽略此版本");
            ignore.setVisibility(ignoreVisibility);
            ignore.setOnCheckedChangeListener((button, checked) -> {
                // Sent on every toggle with the box's current state, so unticking sends false.
                // setPackage limits delivery to receivers in this app's package.
                Intent intent = new Intent("ignore_this_version");
                intent.setPackage(context.getPackageName());
                intent.putExtra("ignoreThisVersion", checked);
                context.sendBroadcast(intent);
            });
            root.addView(ignore);

            LinearLayout buttons = new LinearLayout(context);
            // LinearLayout is horizontal by default, so the negative button sits left of the
            // positive one.
            root.addView(buttons);
            Button negative = new Button(context);
            negative.setText(negativeText != null ? negativeText : "以后再说");
            // When a listener is set, the dialog is not dismissed here; the listener must do it.
            negative.setOnClickListener(v -> {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dialog.dismiss();
                }
            });
            buttons.addView(negative);
            Button positive = new Button(context);
            // An explicit text wins. Otherwise downloaded picks "立即安装" over "立即更新".
            positive.setText(positiveText != null ? positiveText : (downloaded ? "立即安装" : "立即更新"));
            positive.setOnClickListener(v -> {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            });
            buttons.addView(positive);

            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            // With cancelable false, neither the back key nor a tap outside closes the dialog, so
            // only the buttons do.
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
    }
}
