/*
 * Declares the typed handle for the wallet_bill_detail_activity layout: its public final fields
 * hold views found in that layout, and one nullable WalletTradeInfo is the only bindable variable.
 * Every static inflate and bind method ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the same layout id, and the overloads without a component fill in
 * DataBindingUtil's default one. WalletBillDetailActivityBindingImpl supplies the views to the
 * constructor and the setter that turns a trade record into view state.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.api.entity.WalletTradeInfo;
import com.galbeto.fauna.doduo.widget.CommonToolBar;

public abstract class WalletBillDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView cardInfo;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final LinearLayout reasonLayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final CommonToolBar toolbar;

  @NonNull
  public final TextView tradeAmountText;

  @NonNull
  public final TextView tradeStatusText;

  @NonNull
  public final TextView remarkText;

  @NonNull
  public final TextView tradeTimeText;

  @NonNull
  public final LinearLayout tradeTypeContainer;

  @NonNull
  public final ImageView tradeTypeImg;

  @NonNull
  public final TextView tradeTypeText;

  /**
   * Backing value for the tradeInfo variable; it stays null until setTradeInfo runs, and writing
   * it directly would not mark the binding dirty or schedule a rebind.
   */
  @Bindable
  protected WalletTradeInfo mTradeInfo;

  protected WalletBillDetailActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cardInfo, ImageView icon1, ImageView icon2,
      ImageView statusIcon, LinearLayout reasonLayout, TextView text1, TextView text2,
      TextView statusText, CommonToolBar toolbar, TextView tradeAmountText, TextView tradeStatusText,
      TextView remarkText, TextView tradeTimeText, LinearLayout tradeTypeContainer,
      ImageView tradeTypeImg, TextView tradeTypeText) {
    // The local field count tells the base class how many observable fields it tracks; the Impl
    // passes zero because it observes none.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardInfo = cardInfo;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.statusIcon = statusIcon;
    this.reasonLayout = reasonLayout;
    this.text1 = text1;
    this.text2 = text2;
    this.statusText = statusText;
    this.toolbar = toolbar;
    this.tradeAmountText = tradeAmountText;
    this.tradeStatusText = tradeStatusText;
    this.remarkText = remarkText;
    this.tradeTimeText = tradeTimeText;
    this.tradeTypeContainer = tradeTypeContainer;
    this.tradeTypeImg = tradeTypeImg;
    this.tradeTypeText = tradeTypeText;
  }

  /**
   * Returns the last value handed to setTradeInfo, which may be null.
   */
  @Nullable
  public WalletTradeInfo getTradeInfo() {
    return mTradeInfo;
  }

  /**
   * The Impl stores the value, marks it dirty and requests a rebind; null is accepted and leaves
   * the texts showing empty or default values.
   */
  public abstract void setTradeInfo(@Nullable WalletTradeInfo tradeInfo);

  /**
   * Creates the view tree from the layout and attaches it to root only when attachToRoot is true.
   */
  @NonNull
  public static WalletBillDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WalletBillDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (WalletBillDetailActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.wallet_bill_detail_activity, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static WalletBillDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add binding.getRoot() to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WalletBillDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (WalletBillDetailActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.wallet_bill_detail_activity, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from this layout instead of creating a new tree.
   */
  public static WalletBillDetailActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WalletBillDetailActivityBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (WalletBillDetailActivityBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.wallet_bill_detail_activity);
  }
}
