/*
 * Abstract binding for the loading_error_mvvm panel. It holds the panel's four views and two bound
 * variables, the error info and the retry command. Their setters are left to
 * LoadingErrorMvvmBindingImpl, so that setting one also marks it dirty and schedules a rebind. The
 * getters return the last value set, even before the views reflect it.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.api.entity.NetworkErrorInfo;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

/**
 * Binding for loading_error_mvvm: an error panel (icon, text, button) driven by a
 * NetworkErrorInfo; the button runs retryCommand.
 */
public abstract class LoadingErrorMvvmBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout loadingErrorView;
  @NonNull
  public final ImageView loadingErrorImg;
  @NonNull
  public final TextView loadingErrorMsgText;
  @NonNull
  public final Button loadingErrorBtn;

  /**
   * Only the subclass setters should write these fields; assigning them directly skips the dirty
   * flags, so the views would not update.
   */
  @Bindable
  protected NetworkErrorInfo mErrorInfo;
  @Bindable
  protected ReplyCommand mRetryCommand;

  /**
   * The views come in button, image, text, container order, and the subclass must pass them from
   * its slots in that order.
   */
  protected LoadingErrorMvvmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button loadingErrorBtn, ImageView loadingErrorImg, TextView loadingErrorMsgText,
      LinearLayout loadingErrorView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingErrorBtn = loadingErrorBtn;
    this.loadingErrorImg = loadingErrorImg;
    this.loadingErrorMsgText = loadingErrorMsgText;
    this.loadingErrorView = loadingErrorView;
  }

  public abstract void setErrorInfo(@Nullable NetworkErrorInfo errorInfo);

  @Nullable
  public NetworkErrorInfo getErrorInfo() {
    return mErrorInfo;
  }

  public abstract void setRetryCommand(@Nullable ReplyCommand retryCommand);

  @Nullable
  public ReplyCommand getRetryCommand() {
    return mRetryCommand;
  }

  /**
   * The view must be the root of an inflated loading_error_mvvm layout. Both variables start null
   * until they are set.
   */
  public static LoadingErrorMvvmBinding bind(@NonNull View view) {
    return (LoadingErrorMvvmBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.loading_error_mvvm);
  }
}
