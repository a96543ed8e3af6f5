/*
 * Connects a BottomHolder to its footer views. The constructor looks up the progress bar and the
 * container under the given source view and stores them in the holder's fields, and unbind later
 * clears those fields. The ButterKnife.bind call in the BottomHolder constructor creates this
 * object.
 */
package com.galbeto.fauna.doduo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.fauna.doduo.R;

public class WalletBillListAdapter$BottomHolder_ViewBinding implements Unbinder {
  private WalletBillListAdapter.BottomHolder target;

  @UiThread
  public WalletBillListAdapter$BottomHolder_ViewBinding(WalletBillListAdapter.BottomHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletBillListAdapter.BottomHolder target = this.target;
    // Clearing target before the fields means a second unbind call fails here instead of quietly
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.layoutContainer = null;
  }
}
