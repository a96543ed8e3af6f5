/*
 * Static helpers that put up confirm dialogs, progress dialogs and toasts from any context. Each
 * confirm variant replaces a null click listener with one that only dismisses, builds the dialog
 * through CommonDialog.Builder with a message, button labels and a cancelable flag, then shows it.
 * When the context is an Activity, the dialog is shown only if that activity is not finishing; any
 * other context shows it right away. The variants differ only in which buttons, labels, title,
 * scrolling option and cancelable flag they pass to the builder.
 */
package com.galbeto.fauna.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.galbeto.fauna.widget.CommonDialog;

public class MsgUtil {

    /**
     * Two-button dialog with fixed labels; the negative button always just dismisses, and
     * setCancelable(false) is passed so the buttons are the intended ways to close it.
     */
    public static void confirm(Context c, String info, DialogInterface.OnClickListener yes) {
        // A null listener still gives a working positive button: the default closes the dialog and
        // does nothing else.
        if (yes == null) {
            yes = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }

        Dialog dialog = new CommonDialog.Builder(c)
                .setMessage(info)
                .setPositiveButton("确定", yes)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false).create();
        // Showing a dialog on an activity that is finishing would attach a window to an activity
        // that is going away, so in that case the dialog is built but never shown and the call
        // returns silently.
        if (c instanceof Activity) {
            if (!((Activity) c).isFinishing())
                dialog.show();
        } else {
            // A non-Activity context has no finishing state to check, so the dialog is shown
            // unconditionally.
            dialog.show();
        }
    }

    /**
     * Single-button variant that forwards enableContentScroll to setContentScrollable, for
     * messages that may be too long for the dialog body; it has no negative button and passes
     * setCancelable(false).
     */
    public static void confirmAndScrollContent(Context c, boolean enableContentScroll, String info, DialogInterface.OnClickListener yes) {
        if (yes == null) {
            yes = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }

        Dialog dialog = new CommonDialog.Builder(c)
                .setMessage(info)
                .setPositiveButton("确定", yes)
                .setCancelable(false)
                .setContentScrollable(enableContentScroll)
                .create();

        if (c instanceof Activity) {
            if (!((Activity) c).isFinishing())
                dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * Like confirm, but the negative button also takes a caller listener; either listener may be
     * null and then falls back to plain dismiss.
     */
    public static void confirmCancel(Context c, String info, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        if (yes == null) {
            yes = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        if (no == null) {
            no = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        Dialog dialog = new CommonDialog.Builder(c)
                .setMessage(info)
                .setPositiveButton("确定", yes)
                .setNegativeButton("取消", no)
                .setCancelable(false).create();
        if (c instanceof Activity) {
            if (!((Activity) c).isFinishing())
                dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * 自己定义按钮文本和确定取消中英文
     *
     * @param c
     * @param confirmBtnTxt 确定按钮文本
     * @param cancelBtnTxt  取消按钮文本
     * @param info
     * @param yes
     * @param no
     */
    public static void confirmCancelSelfDefined(Context c, String confirmBtnTxt, String cancelBtnTxt, String info, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        if (yes == null) {
            yes = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        if (no == null) {
            no = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        // Unlike the fixed-label variants, the caller supplies both button labels and true is
        // passed to setCancelable.
        Dialog dialog = new CommonDialog.Builder(c)
                .setMessage(info)
                .setPositiveButton(confirmBtnTxt, yes)
                .setNegativeButton(cancelBtnTxt, no)
                .setCancelable(true)
                .create();
        if (c instanceof Activity) {
            if (!((Activity) c).isFinishing())
                dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * One button whose label comes from the caller; null yes defaults to dismiss, and
     * setCancelable(true) is passed.
     */
    public static void confirmSelfDefined(Context c, String btnText, String info, DialogInterface.OnClickListener yes) {
        if (yes == null) {
            yes = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }

        Dialog dialog = new CommonDialog.Builder(c)
                .setMessage(info)
                .setPositiveButton(btnText, yes)
                .setCancelable(true)
                .create();
        if (c instanceof Activity) {
            if (!((Activity) c).isFinishing())
                dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * One fixed-label positive button and no negative button, with setCancelable(false), so the
     * positive button is the intended exit.
     */
    public static void confirmWithoutCancel(Context c, String info, DialogInterface.OnClickListener yes) {
        if (yes == null) {
            yes = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        Dialog dialog = new CommonDialog.Builder(c)
                .setMessage(info)
                .setPositiveButton("确定", yes)
                .setCancelable(false).create();
        if (c instanceof Activity) {
            if (!((Activity) c).isFinishing())
                dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * Null or empty info shows nothing at all; otherwise a single fixed-label button that only
     * dismisses, with no caller callback.
     */
    public static void netErrorDialog(Context c, String info) {
        if (!TextUtils.isEmpty(info)) {
            Dialog dialog = new CommonDialog.Builder(c)
                    .setMessage(info)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .create();
            if (c instanceof Activity) {
                if (!((Activity) c).isFinishing())
                    dialog.show();
            } else {
                dialog.show();
            }
        }
    }

    /**
     * Returns the shown ProgressDialog so the caller can dismiss it later, or null when the target
     * activity is finishing; callers must check for null before using the result.
     */
    public static ProgressDialog progress(Activity activity, String hintText, boolean cancelable) {
        // An activity embedded in another has a non-null getParent; it is replaced by its parent
        // and, if that parent is embedded too, by the grandparent. At most two levels are climbed,
        // so with three nested activities the dialog attaches to the outermost.
        if (null != activity.getParent()) {
            activity = (Activity) activity.getParent();
            if (null != activity.getParent()) {
                activity = (Activity) activity.getParent();
            }
        }
        // Checked after the climb, so it is the activity that will own the dialog whose finishing
        // state counts.
        if (activity.isFinishing()) {
            return null;
        }
        // ProgressDialog.show already creates and shows the dialog with an empty title and
        // hintText as its message; the lines below only adjust its window and the cancelable flag.
        ProgressDialog dialog = ProgressDialog.show(activity, "", hintText);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // A transparent window background leaves only the dialog's own content visible, centered
        // by the gravity set just before.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(cancelable);

        dialog.show();
        return dialog;
    }

    /**
     * Fully caller-configured dialog: message, both labels, cancelable flag and title come from
     * the arguments, and each null listener defaults to dismiss.
     */
    public static void pureConfirm(@NonNull Context c, @NonNull String info, @NonNull String positiveText, @NonNull String negativeText, @NonNull boolean isCancelable, String title, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        if (yes == null) {
            yes = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }

        if (no == null) {
            no = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }

        Dialog dialog = new CommonDialog.Builder(c)
                .setMessage(info)
                .setPositiveButton(positiveText, yes)
                .setNegativeButton(negativeText, no)
                .setCancelable(isCancelable)
                .setTitle(title)
                .create();

        if (c instanceof Activity) {
            if (!((Activity) c).isFinishing())
                dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * Null or zero-length text is ignored, so no blank toast appears.
     */
    @Deprecated
    public static void showLongMessage(Context mContext, CharSequence text) {
        if (text != null && text.length() > 0) {
            Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
        }
    }


    @Deprecated
    public static void showShortMessage(Context mContext, CharSequence text) {
        // TextUtils.isEmpty is true for both null and zero-length text, so neither produces a
        // toast.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 展示Toast消息
     *
     * @param mContext
     * @param resId
     * @see MsgUtil#showShortMessage(Context, CharSequence)
     */

    @Deprecated
    public static void showShortMessage(Context mContext, int resId) {
        // No emptiness check here; Toast.makeText looks resId up through the context's resources.
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 带标题，只有确定按钮的dialog样式
     *
     * @param c
     * @param titleText
     * @param info
     * @param yes
     */
    public static void confirmWithoutCancel(Context c, String titleText, String info, DialogInterface.OnClickListener yes) {
        if (yes == null) {
            yes = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        // Same as the three-argument confirmWithoutCancel plus setTitle(titleText).
        Dialog dialog = new CommonDialog.Builder(c)
                .setMessage(info)
                .setPositiveButton("确定", yes)
                .setCancelable(false).setTitle(titleText).create();
        if (c instanceof Activity) {
            if (!((Activity) c).isFinishing()) dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * 带标题，取消和确定按钮的dialog样式
     *
     * @param c
     * @param info
     * @param yes
     * @param no
     * @param titleStr
     */
    public static void confirmCancel(Context c, String info, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no, String titleStr) {
        if (yes == null) {
            yes = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        if (no == null) {
            no = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        // Same dialog as the four-argument confirmCancel with setTitle(titleStr) added.
        Dialog dialog = new CommonDialog.Builder(c)
                .setMessage(info)
                .setPositiveButton("确定", yes)
                .setNegativeButton("取消", no)
                .setCancelable(false).setTitle(titleStr).create();
        if (c instanceof Activity) {
            if (!((Activity) c).isFinishing())
                dialog.show();
        } else {
            dialog.show();
        }
    }
}
