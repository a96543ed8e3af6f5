/*
 * Connects ConfirmContractActivity's views to its fields and click handling through ButterKnife.
 * The constructor resolves ten required views into the activity's fields and attaches a debouncing
 * click listener to eight views. Each listener forwards to the activity's OnClickListener(View),
 * which switches on the view id. All eight listener views are also kept in this object's fields so
 * unbind() can detach them, and a second unbind() throws.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.fauna.doduo.R;

public class ConfirmContractActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(); null here means the bindings are already cleared.
     */
    private ConfirmContractActivity target;

    /**
     * This field and the seven below remember views given a click listener, for removal in
     * unbind().
     */
    private View viewProgress;

    private View viewNextStepBtn;

    private View viewCancelBtn;

    private View viewConfirmBtn;

    private View viewImage1Layout;

    private View viewImage2Layout;

    private View viewChooseImgLayout;

    private View viewServiceText;

    @UiThread
    public ConfirmContractActivity_ViewBinding(ConfirmContractActivity target) {
        // Searches from the window's decor view, so the content view must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmContractActivity_ViewBinding(final ConfirmContractActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong class throws here with the field named in the
        // message, so the layout and the activity's fields must stay in step.
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.loanLayout = Utils.findRequiredViewAsType(source, R.id.loan_layout, "field 'loanLayout'", ScrollView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.idCard = Utils.findRequiredViewAsType(source, R.id.id_card, "field 'idCard'", TextView.class);
        target.img1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'img1'", ImageView.class);
        target.img2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'img2'", ImageView.class);
        // The overlay id comes from another library's R class; one lookup serves both the
        // mProgressBar cast and the listener.
        view = Utils.findRequiredView(source, com.easemob.chat.R.id.progress, "field 'mProgressBar' and method 'OnClickListener'");
        target.mProgressBar = Utils.castView(view, com.easemob.chat.R.id.progress, "field 'mProgressBar'", LinearLayout.class);
        viewProgress = view;
        // OnClickListener has no case for this id, so the overlay takes taps while visible without
        // acting on them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickListener(clicked);
            }
        });
        target.chooseImg = Utils.findRequiredViewAsType(source, R.id.choose_img, "field 'chooseImg'", ImageView.class);
        target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'bottomContainer'", LinearLayout.class);
        // next_step_btn fills the confirmBtn field; the activity handles it the same as
        // confirm_btn.
        view = Utils.findRequiredView(source, R.id.next_step_btn, "field 'confirmBtn' and method 'OnClickListener'");
        target.confirmBtn = Utils.castView(view, R.id.next_step_btn, "field 'confirmBtn'", Button.class);
        viewNextStepBtn = view;
        // The debounce is shared across these listeners: after one click, others are ignored until
        // the main thread runs the posted re-enable, which blocks a double confirm.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickListener(clicked);
            }
        });
        // Also from the other library's R class; the activity finishes itself when this is tapped.
        view = Utils.findRequiredView(source, com.easemob.chat.R.id.cancel_btn, "method 'OnClickListener'");
        viewCancelBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickListener(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'OnClickListener'");
        viewConfirmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickListener(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.image1_layout, "method 'OnClickListener'");
        viewImage1Layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickListener(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.image2_layout, "method 'OnClickListener'");
        viewImage2Layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickListener(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_img_layout, "method 'OnClickListener'");
        viewChooseImgLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickListener(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.service_text, "method 'OnClickListener'");
        viewServiceText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickListener(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmContractActivity target = this.target;
        // A repeated unbind() fails here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the view tree; the activity must not use these fields
        // after unbinding.
        target.webView = null;
        target.loanLayout = null;
        target.userName = null;
        target.idCard = null;
        target.img1 = null;
        target.img2 = null;
        target.mProgressBar = null;
        target.chooseImg = null;
        target.bottomContainer = null;
        target.confirmBtn = null;

        // Removing each listener keeps a late click from reaching the activity once bindings are
        // cleared.
        viewProgress.setOnClickListener(null);
        viewProgress = null;
        viewNextStepBtn.setOnClickListener(null);
        viewNextStepBtn = null;
        viewCancelBtn.setOnClickListener(null);
        viewCancelBtn = null;
        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
        viewImage1Layout.setOnClickListener(null);
        viewImage1Layout = null;
        viewImage2Layout.setOnClickListener(null);
        viewImage2Layout = null;
        viewChooseImgLayout.setOnClickListener(null);
        viewChooseImgLayout = null;
        viewServiceText.setOnClickListener(null);
        viewServiceText = null;
    }
}
