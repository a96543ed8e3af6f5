/*
 * Connects WalletBillDetailActivity's @BindView fields to its layout. The constructor looks up
 * each required view by id under a root view, the activity's decor view by default, casts it and
 * stores it on the activity. It routes the error button's clicks through a
 * DebouncingOnClickListener to onClickListener. unbind nulls those fields and removes the click
 * listener, and it may be called only once.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.fauna.doduo.R;

public class WalletBillDetailActivity_ViewBinding implements Unbinder {
  private WalletBillDetailActivity target;

  /**
   * Kept separately so unbind can still remove the click listener after the activity's
   * loadingErrorBtn field is nulled.
   */
  private View loadingErrorButtonView;

  @UiThread
  public WalletBillDetailActivity_ViewBinding(WalletBillDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletBillDetailActivity_ViewBinding(final WalletBillDetailActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when a required view is missing or of
    // the wrong type.
    target.container = Utils.findRequiredViewAsType(source, R.id.trade_type_container, "field 'container'", LinearLayout.class);
    target.tradeTypeText = Utils.findRequiredViewAsType(source, R.id.trade_type_text, "field 'tradeTypeText'", TextView.class);
    target.tradeTypeImg = Utils.findRequiredViewAsType(source, R.id.trade_type_img, "field 'tradeTypeImg'", ImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", LinearLayout.class);
    target.loadingErrorView = Utils.findRequiredViewAsType(source, R.id.loading_error_view, "field 'loadingErrorView'", LinearLayout.class);
    target.loadingErrorImg = Utils.findRequiredViewAsType(source, R.id.loading_error_img, "field 'loadingErrorImg'", ImageView.class);
    target.loadingErrorMsgText = Utils.findRequiredViewAsType(source, R.id.loading_error_msg_text, "field 'loadingErrorMsgText'", TextView.class);
    // Found once and used both for the field and for the listener, which is why the lookup and the
    // cast are separate steps.
    View view = Utils.findRequiredView(source, R.id.loading_error_btn, "field 'loadingErrorBtn' and method 'onClickListener'");
    target.loadingErrorBtn = Utils.castView(view, R.id.loading_error_btn, "field 'loadingErrorBtn'", Button.class);
    loadingErrorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.cardInfo = Utils.findRequiredViewAsType(source, R.id.card_info, "field 'cardInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletBillDetailActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tradeTypeText = null;
    target.tradeTypeImg = null;
    target.progressView = null;
    target.loadingErrorView = null;
    target.loadingErrorImg = null;
    target.loadingErrorMsgText = null;
    target.loadingErrorBtn = null;
    target.cardInfo = null;

    // Removing the listener drops the anonymous handler, which holds a reference to the activity.
    loadingErrorButtonView.setOnClickListener(null);
    loadingErrorButtonView = null;
  }
}
