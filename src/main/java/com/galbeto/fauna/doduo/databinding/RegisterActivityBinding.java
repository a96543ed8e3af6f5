/*
 * Abstract binding for the register_activity layout, exposing ten of its views as public final
 * fields. Static factories either inflate the layout or bind a view hierarchy that already exists.
 * The overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated overloads. Those overloads give the layout id to ViewDataBinding and cast the result
 * to this type. The layout declares no variables, so the type declares no setters or bindable
 * fields.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.CommonToolBar;

public abstract class RegisterActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgDivider;

  @NonNull
  public final TextView passwordTip;

  @NonNull
  public final TextView phoneNumTip;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final CommonToolBar toolBar;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final ImageView passwordToggle;

  @NonNull
  public final EditText verifyCodeEdit;

  @NonNull
  public final TextView verifyCodeTip;

  /**
   * The order of these parameters must match the order in which the concrete subclass passes views
   * from its bindings array. Swapping two arguments of the same type, such as the three EditTexts,
   * still compiles but puts the wrong views in the fields.
   */
  protected RegisterActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgDivider, TextView passwordTip, TextView phoneNumTip, Button submitButton,
      CommonToolBar toolBar, EditText phoneEdit, EditText passwordEdit, ImageView passwordToggle,
      EditText verifyCodeEdit, TextView verifyCodeTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgDivider = imgDivider;
    this.passwordTip = passwordTip;
    this.phoneNumTip = phoneNumTip;
    this.submitButton = submitButton;
    this.toolBar = toolBar;
    this.phoneEdit = phoneEdit;
    this.passwordEdit = passwordEdit;
    this.passwordToggle = passwordToggle;
    this.verifyCodeEdit = verifyCodeEdit;
    this.verifyCodeTip = verifyCodeTip;
  }

  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; with attachToRoot true the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Unlike the inflate overloads, this wraps a view tree that has already been inflated from
   * register_activity.
   */
  public static RegisterActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on R.layout.register_activity resolving to a RegisterActivityBinding
    // subclass.
    return (RegisterActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.register_activity, root, attachToRoot, component);
  }

  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is attached to nothing, and the
    // caller must add it to a parent.
    return (RegisterActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.register_activity, null, false, component);
  }

  @Deprecated
  public static RegisterActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The same layout id is passed so the matching binding class is picked for the existing view.
    return (RegisterActivityBinding)ViewDataBinding.bind(component, view, R.layout.register_activity);
  }
}
