/*
 * Binds WithdrawSucceedActivity's eight annotated views by id under a root view. It also attaches
 * debouncing click listeners to the two buttons, both of which call OnClickListnener, and that
 * method tells them apart by id. unbind() reverses this once: it nulls every field on the activity
 * and removes the two listeners, and a second call throws.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.fauna.doduo.R;

public class WithdrawSucceedActivity_ViewBinding implements Unbinder {
  private WithdrawSucceedActivity target;

  /**
   * Only the two buttons get listeners, so only they are kept for unbind(). The other six views
   * are plain lookups.
   */
  private View backWalletBtnClickable;
  private View backMainPageBtnClickable;

  @UiThread
  public WithdrawSucceedActivity_ViewBinding(WithdrawSucceedActivity target) {
    // The root defaults to the decor view, which contains the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawSucceedActivity_ViewBinding(final WithdrawSucceedActivity target,
      View source) {
    this.target = target;
    target.tipInfoText = Utils.findRequiredViewAsType(source, R.id.tip_info_text, "field 'tipInfoText'", TextView.class);
    target.startInterestTime = Utils.findRequiredViewAsType(source, R.id.start_interest_time, "field 'startInterestTime'", TextView.class);
    target.interestReceiveTime = Utils.findRequiredViewAsType(source, R.id.interest_receive_time, "field 'interestReceiveTime'", TextView.class);
    // The same View goes both to castView, which checks that it is a TextView, and to the
    // listener, so the field and the clicked view are one instance.
    View view = Utils.findRequiredView(source, R.id.back_wallet_btn, "field 'backWalletBtn' and method 'OnClickListnener'");
    target.backWalletBtn = Utils.castView(view, R.id.back_wallet_btn, "field 'backWalletBtn'", TextView.class);
    backWalletBtnClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
			public void doClick(View clickedView) {
        target.OnClickListnener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_main_page_btn, "field 'backMainPageBtn' and method 'OnClickListnener'");
    target.backMainPageBtn = Utils.castView(view, R.id.back_main_page_btn, "field 'backMainPageBtn'", TextView.class);
    backMainPageBtnClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
			public void doClick(View clickedView) {
        target.OnClickListnener(clickedView);
      }
    });
    // findRequiredViewAsType looks up and type-checks in one call, and is used where no listener
    // needs the raw View.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", LinearLayout.class);
    target.dateContainer = Utils.findRequiredViewAsType(source, R.id.date_container, "field 'dateContainer'", LinearLayout.class);
    target.tipInfoContainer = Utils.findRequiredViewAsType(source, R.id.tip_info_container, "field 'tipInfoContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawSucceedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard above catches a repeated call.
    this.target = null;

    target.tipInfoText = null;
    target.startInterestTime = null;
    target.interestReceiveTime = null;
    target.backWalletBtn = null;
    target.backMainPageBtn = null;
    target.progressView = null;
    target.dateContainer = null;
    target.tipInfoContainer = null;

    // Removing the listeners drops the views' references to the captured target.
    backWalletBtnClickable.setOnClickListener(null);
    backWalletBtnClickable = null;
    backMainPageBtnClickable.setOnClickListener(null);
    backMainPageBtnClickable = null;
  }
}
