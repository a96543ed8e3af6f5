/*
 * Fills WalletBillListActivity's view fields from a root view and routes clicks on the error
 * button to its OnClickListener method. Each lookup throws an exception naming the field if the id
 * is missing or the view has the wrong type. unbind undoes this once; a second call throws.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.ptrview.PtrClassicFrameLayout;

public class WalletBillListActivity_ViewBinding implements Unbinder {
  private WalletBillListActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on the error button.
   */
  private View view;

  @UiThread
  public WalletBillListActivity_ViewBinding(WalletBillListActivity target) {
    // With no explicit root, views are looked up from the activity's decor view, so this must run
    // after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletBillListActivity_ViewBinding(final WalletBillListActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'listView'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", LinearLayout.class);
    target.loadingErrorImg = Utils.findRequiredViewAsType(source, R.id.loading_error_img, "field 'loadingErrorImg'", ImageView.class);
    target.loadingErrorMsgText = Utils.findRequiredViewAsType(source, R.id.loading_error_msg_text, "field 'loadingErrorMsgText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.loading_error_btn, "field 'loadingErrorBtn' and method 'OnClickListener'");
    target.loadingErrorBtn = Utils.castView(view, R.id.loading_error_btn, "field 'loadingErrorBtn'", Button.class);
    this.view = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the previous one, so a fast double tap reaches OnClickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickListener(v);
      }
    });
    target.loadingErrorView = Utils.findRequiredViewAsType(source, R.id.loading_error_view, "field 'loadingErrorView'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, com.easemob.chat.R.id.progress, "field 'progress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletBillListActivity target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.ptrFrameLayout = null;
    target.progressView = null;
    target.loadingErrorImg = null;
    target.loadingErrorMsgText = null;
    target.loadingErrorBtn = null;
    target.loadingErrorView = null;
    target.progress = null;

    // Detaches the listener, so the button no longer holds this binding and, through it, the
    // activity.
    view.setOnClickListener(null);
    view = null;
  }
}
