/*
 * Shows and hides a non-cancelable loading dialog in response to two message codes posted to this
 * Handler. ProgressSubscriber posts MESSAGE_SHOW_PROGRESS on subscribe and
 * MESSAGE_DISMISS_PROGRESS on completion or error. handleMessage then runs showDialog or
 * dismissDialog on the thread whose Looper the handler was built with. The dialog field is the
 * state the two paths share: showDialog builds a dialog only while it is null, and dismissDialog
 * clears it after dismissing.
 */
package com.galbeto.fauna.doduo.api.util.progressSubscriber;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galbeto.fauna.doduo.R;

public class ProgressDialogHandler extends Handler {

    /**
     * Message what value that handleMessage routes to showDialog; MESSAGE_DISMISS_PROGRESS routes
     * to dismissDialog.
     */
    public static final int MESSAGE_SHOW_PROGRESS = 0;

    public static final int MESSAGE_DISMISS_PROGRESS = 1;

    /**
     * Set by showDialog and used as its guard, so repeated show messages build at most one dialog;
     * dismissDialog resets it to null only when the dialog is showing.
     */
    private Dialog dialog;

    private Context context;
    private ProgressCancelListener cancelListener;

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this object
        // must be created on a thread that has one, and every message is handled on that thread.
        super();
        this.context = context;
        this.cancelListener = mProgressCancelListener;
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void showDialog() {
        // A dialog already exists, so a second show message does nothing.
        if (dialog != null) {
            return;
        }

        View v = View.inflate(context, R.layout.net_request_progress_layout, null);
        // The dialog's content is the child with id progress, not the whole inflated view v.
        LinearLayout progress = v.findViewById(R.id.progress);
        ImageView imageView = v.findViewById(R.id.image);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.net_request_loading_anim);
        imageView.startAnimation(animation);

        dialog = new Dialog(context, R.style.progress_dialog);
        // Back key and outside touches cannot close the dialog, so only a dismiss message removes
        // it.
        dialog.setCancelable(false);
        dialog.setContentView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // For an Activity context the dialog is shown only while the activity is not finishing, so
        // no window is opened for an activity that is going away.
        if (context instanceof Activity) {
            if(!((Activity) context).isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        } else {
            if(!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case MESSAGE_SHOW_PROGRESS: {
                showDialog();
                break;
            }
            case MESSAGE_DISMISS_PROGRESS: {
                dismissDialog();
                break;
            }
        }
    }
}
