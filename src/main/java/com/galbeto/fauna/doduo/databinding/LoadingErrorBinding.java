/*
 * Abstract binding for the loading_error panel, which has no variables. It keeps the panel's four
 * views as final fields and leaves rebinding to LoadingErrorBindingImpl, while bind() wraps an
 * already inflated panel using the default binding component.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.fauna.doduo.R;

/**
 * Binding for loading_error (no variables): the error panel's views, for layouts that include it.
 */
public abstract class LoadingErrorBinding extends ViewDataBinding {
  @NonNull
  public final Button loadingErrorBtn;
  @NonNull
  public final ImageView loadingErrorImg;
  @NonNull
  public final TextView loadingErrorMsgText;
  @NonNull
  public final LinearLayout loadingErrorView;

  /**
   * Views arrive in button, image, text, container order, so a subclass must pass them from its
   * lookup in that order. _localFieldCount is the number of observed fields, which is 0 for this
   * layout.
   */
  protected LoadingErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button loadingErrorBtn, ImageView loadingErrorImg, TextView loadingErrorMsgText,
      LinearLayout loadingErrorView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingErrorBtn = loadingErrorBtn;
    this.loadingErrorImg = loadingErrorImg;
    this.loadingErrorMsgText = loadingErrorMsgText;
    this.loadingErrorView = loadingErrorView;
  }

  public static LoadingErrorBinding bind(@NonNull View view) {
    return (LoadingErrorBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.loading_error);
  }
}
