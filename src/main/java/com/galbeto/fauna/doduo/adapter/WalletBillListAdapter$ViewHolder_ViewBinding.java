/*
 * Wires the five views of a trade row (the date, time, money and info texts plus the container)
 * into a WalletBillListAdapter.ViewHolder when that holder's constructor binds, and clears them in
 * unbind. The target reference is the only state, so each binding serves one holder and can be
 * unbound once.
 */
package com.galbeto.fauna.doduo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.fauna.doduo.R;

public class WalletBillListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WalletBillListAdapter.ViewHolder target;

  @UiThread
  public WalletBillListAdapter$ViewHolder_ViewBinding(WalletBillListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required, so a layout that lacks any of these ids, or has a different view
    // type under one of them, stops construction with an exception naming the field.
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.moneyText = Utils.findRequiredViewAsType(source, R.id.money_text, "field 'moneyText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletBillListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateText = null;
    target.timeText = null;
    target.moneyText = null;
    target.infoText = null;
    target.container = null;
  }
}
