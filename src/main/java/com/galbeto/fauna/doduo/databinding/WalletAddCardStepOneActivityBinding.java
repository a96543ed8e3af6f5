/*
 * Abstract binding for the wallet_add_card_step_one layout. It holds the toolbar view and a
 * bindable viewModel field. getViewModel just returns that field, while setViewModel is abstract
 * so the subclass can also mark the binding dirty and schedule a rebind. The static factories
 * inflate or bind the layout the same way: overloads without a component use DataBindingUtil's
 * default component.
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

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletAddCardStepOneViewModel;
import com.galbeto.fauna.doduo.widget.CommonToolBar;

public abstract class WalletAddCardStepOneActivityBinding extends ViewDataBinding {
  @NonNull
  public final CommonToolBar toolBar;

  /**
   * Protected so the subclass's setViewModel can assign it directly; the bindings read it on each
   * pass.
   */
  @Bindable
  protected WalletAddCardStepOneViewModel viewModel;

  protected WalletAddCardStepOneActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonToolBar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolBar = toolBar;
  }

  @NonNull
  public static WalletAddCardStepOneActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static WalletAddCardStepOneActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns whatever was last set, which is null before any setViewModel call.
   */
  @Nullable
  public WalletAddCardStepOneViewModel getViewModel() {
    return viewModel;
  }

  /**
   * The shown implementation stores the value, marks the view model dirty and requests a rebind,
   * so a new model reaches the views on the next pass.
   */
  public abstract void setViewModel(@Nullable WalletAddCardStepOneViewModel viewModel);

  @Deprecated
  @NonNull
  public static WalletAddCardStepOneActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the layout id resolving to a subclass of this binding.
    return (WalletAddCardStepOneActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.wallet_add_card_step_one_activity, root, attachToRoot, component);
  }

  @NonNull
  public static WalletAddCardStepOneActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WalletAddCardStepOneActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must attach the returned root itself.
    return (WalletAddCardStepOneActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.wallet_add_card_step_one_activity, null, false, component);
  }

  @Deprecated
  public static WalletAddCardStepOneActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing view tree instead of inflating a new one.
    return (WalletAddCardStepOneActivityBinding)ViewDataBinding.bind(component, view, R.layout.wallet_add_card_step_one_activity);
  }
}
