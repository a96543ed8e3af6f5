/*
 * Wires a WalletTopUpSuccessActivity to its layout. Each lookup finds a view by id under a root
 * view and stores it in one of the activity's fields, and four views also get click listeners that
 * all call the activity's OnClickListener method. The private fields keep those four clickable
 * views so unbind() can detach exactly the listeners it attached. Construct a binding after the
 * content view is set and call unbind() at most once, since a second call throws.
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

public class WalletTopUpSuccessActivity_ViewBinding implements Unbinder {
  private WalletTopUpSuccessActivity target;

  /**
   * These are kept apart from the activity's fields because back_wallet_btn and back_main_page_btn
   * have no field on the activity, yet their listeners still have to be removed in unbind().
   */
  private View progressViewClickable;
  private View loadingErrorBtnClickable;
  private View backWalletBtnClickable;
  private View backMainPageBtnClickable;

  @UiThread
  public WalletTopUpSuccessActivity_ViewBinding(WalletTopUpSuccessActivity target) {
    // The window's decor view is the root of the whole activity window, so every id in the
    // activity's layout can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletTopUpSuccessActivity_ViewBinding(final WalletTopUpSuccessActivity target,
      View source) {
    this.target = target;
    target.receiveMoneyTime = Utils.findRequiredViewAsType(source, R.id.receive_money_time, "field 'receiveMoneyTime'", TextView.class);
    target.startInterestTime = Utils.findRequiredViewAsType(source, R.id.start_interest_time, "field 'startInterestTime'", TextView.class);
    target.interestReceiveTime = Utils.findRequiredViewAsType(source, R.id.interest_receive_time, "field 'interestReceiveTime'", TextView.class);
    // The quoted description names the field and method being bound. It is used only in the error
    // Butter Knife raises when the id is absent or, for castView, when the view has another type.
    View view = Utils.findRequiredView(source, R.id.progressView, "field 'progressView' and method 'OnClickListener'");
    target.progressView = Utils.castView(view, R.id.progressView, "field 'progressView'", LinearLayout.class);
    progressViewClickable = view;
    // DebouncingOnClickListener drops further clicks until the main thread has finished handling
    // the current one, so a quick double tap does not run OnClickListener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
			public void doClick(View clickedView) {
        target.OnClickListener(clickedView);
      }
    });
    target.loadingErrorView = Utils.findRequiredViewAsType(source, R.id.loading_error_view, "field 'loadingErrorView'", LinearLayout.class);
    target.loadingErrorMsgText = Utils.findRequiredViewAsType(source, R.id.loading_error_msg_text, "field 'loadingErrorMsgText'", TextView.class);
    target.loadingErrorImg = Utils.findRequiredViewAsType(source, R.id.loading_error_img, "field 'loadingErrorImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.loading_error_btn, "field 'loadingErrorBtn' and method 'OnClickListener'");
    target.loadingErrorBtn = Utils.castView(view, R.id.loading_error_btn, "field 'loadingErrorBtn'", Button.class);
    loadingErrorBtnClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
			public void doClick(View clickedView) {
        target.OnClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_wallet_btn, "method 'OnClickListener'");
    backWalletBtnClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
			public void doClick(View clickedView) {
        target.OnClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_main_page_btn, "method 'OnClickListener'");
    backMainPageBtnClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
			public void doClick(View clickedView) {
        target.OnClickListener(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletTopUpSuccessActivity target = this.target;
    // Clearing target first makes it the marker that the bindings are gone, so a later unbind()
    // fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiveMoneyTime = null;
    target.startInterestTime = null;
    target.interestReceiveTime = null;
    target.progressView = null;
    target.loadingErrorView = null;
    target.loadingErrorMsgText = null;
    target.loadingErrorImg = null;
    target.loadingErrorBtn = null;

    // The anonymous listeners hold the final target reference, so leaving them on the views would
    // keep the activity reachable after unbind.
    progressViewClickable.setOnClickListener(null);
    progressViewClickable = null;
    loadingErrorBtnClickable.setOnClickListener(null);
    loadingErrorBtnClickable = null;
    backWalletBtnClickable.setOnClickListener(null);
    backWalletBtnClickable = null;
    backMainPageBtnClickable.setOnClickListener(null);
    backMainPageBtnClickable = null;
  }
}
