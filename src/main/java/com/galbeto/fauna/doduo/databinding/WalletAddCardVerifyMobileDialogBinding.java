/*
 * Declares the binding base for the verify-mobile dialog layout. Public final fields expose six of
 * its views, and mDialogViewModel holds the bound WalletAddCardStepThreeViewModel.DialogViewModel.
 * Static inflate and bind methods create or attach a binding for
 * R.layout.wallet_add_card_verify_mobile_dialog. Setting the view model is abstract, so the
 * concrete subclass decides which views to mark dirty when it changes.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletAddCardStepThreeViewModel;

public abstract class WalletAddCardVerifyMobileDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnDivider;

  @NonNull
  public final TextView resendText;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final LinearLayout layoutInput;

  @NonNull
  public final Button confirmButton;

  @Bindable
  protected WalletAddCardStepThreeViewModel.DialogViewModel mDialogViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots to track. The views are taken
   * from the bindings array that the subclass builds.
   */
  protected WalletAddCardVerifyMobileDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnDivider, TextView resendText, TextView cancelText,
      TextView noticeText, LinearLayout layoutInput, Button confirmButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDivider = btnDivider;
    this.resendText = resendText;
    this.cancelText = cancelText;
    this.noticeText = noticeText;
    this.layoutInput = layoutInput;
    this.confirmButton = confirmButton;
  }

  public abstract void setDialogViewModel(
      @Nullable WalletAddCardStepThreeViewModel.DialogViewModel dialogViewModel);

  @Nullable
  public WalletAddCardStepThreeViewModel.DialogViewModel getDialogViewModel() {
    return mDialogViewModel;
  }

  @NonNull
  public static WalletAddCardVerifyMobileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent set through DataBindingUtil, which is null when none
    // has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WalletAddCardVerifyMobileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the dialog layout and returns its binding, which is cast to this
    // type.
    return (WalletAddCardVerifyMobileDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.wallet_add_card_verify_mobile_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static WalletAddCardVerifyMobileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WalletAddCardVerifyMobileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and attachToRoot is false, so the caller must attach the returned root
    // itself.
    return (WalletAddCardVerifyMobileDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.wallet_add_card_verify_mobile_dialog, null, false, component);
  }

  public static WalletAddCardVerifyMobileDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WalletAddCardVerifyMobileDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // For a view already inflated from the dialog layout, which this call binds instead of
    // inflating it again.
    return (WalletAddCardVerifyMobileDialogBinding)ViewDataBinding.bind(component, view, R.layout.wallet_add_card_verify_mobile_dialog);
  }
}
