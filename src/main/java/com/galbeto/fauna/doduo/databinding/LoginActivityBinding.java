/*
 * Abstract binding for the login screen layout. It exposes the phone and password fields and their
 * two rows as final views and holds the LoginViewModel. LoginActivityBindingImpl supplies the
 * model's setter, so a new model triggers a full rebind. inflate() creates the layout and its
 * binding together; bind() wraps an already inflated view.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.login.viewModel.LoginViewModel;

/**
 * Binding for login_activity: the phone and password rows and their fields, bound to a
 * LoginViewModel.
 */
public abstract class LoginActivityBinding extends ViewDataBinding {
  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llPhone;

  @Nullable
  protected LoginViewModel mViewModel;

  /**
   * Views come in password field, phone field, password row, phone row order, and the subclass
   * passes them from its slots in that order.
   */
  protected LoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etPassword, EditText etPhone, LinearLayout llPassword, LinearLayout llPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.llPassword = llPassword;
    this.llPhone = llPhone;
  }

  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  /**
   * Returns the last model set, or null until setViewModel is called.
   */
  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return (LoginActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.login_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LoginActivityBinding bind(@NonNull View view) {
    return (LoginActivityBinding)ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.login_activity);
  }
}
